package unnamed;

import kotlin.collections.EmptyMap;
import com.torbera.commons.R;
import java.io.EOFException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Foreign case of BackgroundTaskCoroutine2, moved out verbatim: mode 5, an okio / Ktor source read into
// a buffer (SuspendStateMachine). Stays out of the build.
final class BackgroundTaskCoroutine2Foreign {
    Object foreignCases(byte b, int i, Object obj, Object obj2, Object obj3, Continuation continuation) {
    // cases of BackgroundTaskCoroutine2's switch, moved out verbatim
        switch (index) {
            default:
                SuspendStateMachine stateMachine = (SuspendStateMachine) obj3;
                TimeSource source = stateMachine.source;
                ByteReader reader = stateMachine.buffer;
                CommonUtils4.throwIfFailed(obj);
                long j = 0;
                // Reads until the buffer holds the requested amount or the source is exhausted
                while (reader.size < i && j >= 0) {
                    try {
                        j = source.read(reader, Long.MAX_VALUE);
                    } catch (EOFException unused2) {
                        j = -1;
                    }
                }
                // Only end of source closes the source and finishes the stream. Stopping because
                // the buffer already holds i bytes leaves both open.
                if (j == -1) {
                    source.close();
                    stateMachine.stream.finish();
                    stateMachine.state = new Companion2(null);
                }
                return obj2;
        }
    }
    // cases of BackgroundTaskCoroutine2's switch, moved out verbatim
        switch (index) {
            default:
                return new BackgroundTaskCoroutine2((byte) 5, i, (SuspendStateMachine) obj2, continuation);
        }
    }
}

package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.content.Intent;
import java.io.InputStream;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.descriptors.SerialDescriptor;

// Foreign case of ReceiverDispatcher, moved out verbatim: kind 1, kotlinx-serialization's element
// reader (SerialReadHelper.readIfAbsent). Stays out of the build.
final class ReceiverDispatcherForeign {
    Object receiver;
    Object invoke(byte index, Object obj, Object obj2, boolean z) {
    // cases of ReceiverDispatcher's switch, moved out verbatim
        switch (index) {
                case 1:
                    SerialDescriptor p0 = (SerialDescriptor) obj;
                    int intValue = ((Number) obj2).intValue();
                    p0.getClass();
                    SerialReadHelper serialReadHelper = (SerialReadHelper) this.receiver;
                    serialReadHelper.getClass();
                    // ready is assigned and returned together, and it is true only when both
                    // checks on intValue pass.
                    if (!p0.i(intValue) && p0.d(intValue).b()) {
                        z = true;
                    }
                    serialReadHelper.ready = z;
                    return Boolean.valueOf(z);
        }
        return null;
    }
}

/*
 * Suspend block that resizes the file behind a WimLibIO session handle to newLength. It returns 0
 * on success and -1 when the handle belongs to another interface or has no session. The file is
 * opened read-write on first use and cached on the session, so later calls reuse it.
 */
package unnamed;

import com.torbera.filesystems.windows.WimLibIO;

import java.io.RandomAccessFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class WimFileResizer extends SuspendLambdaBase implements Function1<Object, Object> {
    public final int handle;
    public final long newLength;

    /** The hook caller's form, before a continuation is given. */
    public WimFileResizer(int i, long j) {
        this(i, j, null);
    }

    public WimFileResizer(int i, long j, Continuation continuation) {
        super(1, continuation);
        this.handle = i;
        this.newLength = j;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new WimFileResizer(this.handle, this.newLength, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each call runs a fresh copy bound to the given continuation, so this instance stays a
        // reusable template.
        return ((WimFileResizer) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            WimLibIO wimLibIO = WimLibIO.INSTANCE;
            int i2 = this.handle;
            // Handles found by findInterfaceByFd are refused with -1 before any session lookup.
            if (WimLibIO.findInterfaceByFd(i2) != null) {
                return new Integer(-1);
            }
            WimLibIO.getHandle(i2);
            RandomAccessState randomAccessState = WimLibIO.sessions.get(new Integer(i2));
            if (randomAccessState == null) {
                return new Integer(-1);
            }
            RandomAccessFile file = randomAccessState.file;
            if (file == null) {
                file = new RandomAccessFile(randomAccessState.path, "rw");
                randomAccessState.file = file;
            }
            long length = this.newLength;
            // The recorded length is updated only after setLength returns, so a failed resize
            // leaves it unchanged.
            file.setLength(length);
            randomAccessState.length = length;
            return new Integer(0);
        } catch (Throwable thrown) {
            // IOExceptions from opening or resizing the file reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

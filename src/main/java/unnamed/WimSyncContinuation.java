/*
 * A one-argument suspend lambda: invoke binds a fresh copy to the given continuation, runs
 * invokeSuspend at once and returns its boxed Integer. The result is 0 when nothing is synced or
 * the sync finishes, and -1 when WimLibIO.sessions has no entry for the handle.
 */
package unnamed;

import com.torbera.filesystems.windows.WimLibIO;

import java.io.FileDescriptor;
import java.io.RandomAccessFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Flushes the file behind a WIM handle to disk. Handles that
 * findInterfaceByFd resolves are left alone and report success.
 */
public final class WimSyncContinuation extends ArityLambda2 implements Function1 {
    /**
     * Integer used both for findInterfaceByFd and, boxed, as the key into sessions.
     */
    public final int handle;

    public WimSyncContinuation(int handle, Continuation continuation) {
        super(1, continuation);
        this.handle = handle;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new WimSyncContinuation(this.handle, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((WimSyncContinuation) this.create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            WimLibIO instance = WimLibIO.INSTANCE;
            int handle = this.handle;
            var existing = WimLibIO.findInterfaceByFd(handle);
            if (existing != null) {
                return new Integer(0);
            } else {
                WimLibIO.getHandle(handle);
                // The handle is boxed to match the Integer keys; for example, handle 7 with no
                // session returns -1.
                RandomAccessState session = WimLibIO.sessions.get(new Integer(handle));
                if (session == null) {
                    return new Integer(-1);
                } else {
                    RandomAccessFile file = session.file;
                    // A session whose file or descriptor is null still returns 0, without syncing.
                    if (file != null) {
                        FileDescriptor fd = file.getFD();
                        if (fd != null) {
                            // sync blocks until the descriptor's buffers reach the device, and
                            // throws SyncFailedException if it cannot.
                            fd.sync();
                        }
                    }
                    return new Integer(0);
                }
            }
        } catch (Throwable failure) {
            // Rethrows the original Throwable unchanged, including checked IOExceptions from getFD
            // or sync.
            throw sneakyThrow(failure);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}

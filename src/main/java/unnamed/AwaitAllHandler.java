/*
 * Completion handler for one deferred in an await-all group; every handler shares the AwaitAll
 * state and the caller's continuation. A failure resumes the caller with that exception and then
 * disposes the sibling handlers. Each success decrements the shared counter, and the call that
 * brings it to zero resumes the caller with all results in array order.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlinx.coroutines.DisposableHandle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlinx.coroutines.Deferred;

public final class AwaitAllHandler extends CancelHandler {
    public final AwaitAll state;
    public final CancellableContinuationImpl continuation;
    public DisposableHandle handle;
    /**
     * Read through Unsafe with volatile semantics; while it is null, a failure resumes the caller
     * without disposing anything.
     */
    private volatile Object _disposer$volatile;
    public static final long disposerOffset;

    static {
        try {
            disposerOffset = UnsafeHolder.UNSAFE.objectFieldOffset(AwaitAllHandler.class.getDeclaredField("_disposer$volatile"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public AwaitAllHandler(AwaitAll state, CancellableContinuationImpl continuation) {
        super();
        this.state = state;
        this.continuation = continuation;
    }

    @Override
    public final void onCancel(Throwable cause) {
        CancellableContinuationImpl continuation = this.continuation;
        if(cause != null) {
            // tryResume returns null once the continuation has been resumed, so only the first
            // failing deferred completes it and triggers disposal.
            Phase phase = continuation.tryResume(new ExceptionState(cause, false), null);
            if(phase != null) {
                continuation.completeResume(phase);
                DisposeHandlersOnCancel disposer = (DisposeHandlersOnCancel)UnsafeHolder.UNSAFE.getObjectVolatile(this, AwaitAllHandler.disposerOffset);
                if(disposer != null) {
                    disposer.disposeAll();
                    return;
                }
            }
        }
        else {
            AtomicIntegerFieldUpdater updater = AwaitAll.notCompletedCountUpdater;
            AwaitAll state = this.state;
            // The last completed deferred resumes the caller with all results
            if(updater.decrementAndGet(state) == 0) {
                // Example: with a counter of 3, the third success reaches zero, so getCompleted is
                // called only after every deferred has finished.
                Deferred[] deferreds = state.deferreds;
                ArrayList list = new ArrayList<>(deferreds.length);
                int length = deferreds.length;
                for(int i = 0; i < length; i++) {
                    list.add(deferreds[i].getCompleted());
                }

                continuation.resumeWith(list);
            }
        }
    }

    /**
     * Throws the given throwable unchanged, checked or not, because the generic cast is erased.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

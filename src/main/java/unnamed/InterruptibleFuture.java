/*
 * Lets a completing job interrupt the thread that created this node, with a four-value state word
 * changed through Unsafe so that completion and disposal settle on one outcome. onCompletion moves
 * the state from idle to interrupting, interrupts, then marks it interrupted. markDisposed either
 * claims idle as disposed and disposes cancelHandle, or waits out an interruption and clears the
 * interrupt flag.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import sun.misc.Unsafe;

// State: 0 idle, 1 disposed, 2 interrupting, 3 interrupted.
public final class InterruptibleFuture extends CompletionListenerNode {
    public static final long STATE_OFFSET;
    private volatile int _state$volatile;
    public DisposableHandle cancelHandle;
    /**
     * Captured at construction, so the node must be created on the thread that is to be
     * interrupted.
     */
    public final Thread targetThread = Thread.currentThread();

    static {
        try {
            // Field offset used by every Unsafe read and compare-and-swap below; a failure to find
            // the field is rethrown from the class initializer.
            STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(InterruptibleFuture.class.getDeclaredField("_state$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void illegalState(int i) {
        throw new IllegalStateException(("Illegal state " + i).toString());
    }

    @Override
    public final boolean isCancellationAware() {
        return true;
    }

    @Override
    public final void onCompletion(Throwable th) {
        Unsafe unsafe;
        long offset;
        int i;
        do {
            unsafe = UnsafeAccess.UNSAFE;
            offset = STATE_OFFSET;
            i = unsafe.getIntVolatile(this, offset);
            // States 1, 2 and 3 mean disposal or interruption already happened, so completion
            // returns; only state 0 is swapped to 2.
            if (i != 0) {
                if (i != 1 && i != 2 && i != 3) {
                    illegalState(i);
                    throw null;
                }
                return;
            }
        } while (!unsafe.compareAndSwapInt(this, STATE_OFFSET, i, 2));
        this.targetThread.interrupt();
        // State 3 is written only after interrupt() returns, so markDisposed spinning on 2 resumes
        // once the interrupt has been delivered.
        unsafe.putIntVolatile(this, offset, 3);
    }

    public final void markDisposed() {
        while (true) {
            Unsafe unsafe = UnsafeAccess.UNSAFE;
            long offset = STATE_OFFSET;
            int i = unsafe.getIntVolatile(this, offset);
            if (i != 0) {
                // State 1 here means markDisposed already ran, so a second call ends in
                // illegalState.
                if (i != 2) {
                    if (i != 3) {
                        illegalState(i);
                        throw null;
                    }
                    // Clears the current thread's interrupt flag, which onCompletion set when this
                    // is the target thread.
                    Thread.interrupted();
                    return;
                }
                // Interruption in progress; wait for it to finish.
                continue;
            }
            if (unsafe.compareAndSwapInt(this, offset, i, 1)) {
                DisposableHandle disposable2 = this.cancelHandle;
                if (disposable2 != null) {
                    disposable2.dispose();
                }
                return;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

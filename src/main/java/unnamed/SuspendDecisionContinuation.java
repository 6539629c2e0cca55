/*
 * Continuation whose int decision field is read and swapped atomically through Unsafe, at a field
 * offset looked up once when the class loads. resume delegates to trySuspend. trySuspend either
 * claims the undecided state or, once the caller has suspended, restarts the intercepted
 * completion with the unwrapped result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import sun.misc.Unsafe;

public final class SuspendDecisionContinuation extends ScopedContinuation {
    public static final long decisionOffset;
    private volatile int _decision$volatile;

    static {
        try {
            decisionOffset = UnsafeHolder.UNSAFE.objectFieldOffset(SuspendDecisionContinuation.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable th) {
            // sneakyThrow rethrows any reflection failure without declaring it, so loading the
            // class fails.
            throw sneakyThrow(th);
        }
    }

    public SuspendDecisionContinuation(CoroutineContext context, Continuation completion) {
        super(context, completion);
    }

    @Override
    public final void resume(Object result) {
        this.trySuspend(result);
    }

    @Override
    public final void trySuspend(Object result) {
        Unsafe unsafe;
        long offset;
        // Reads the decision. At 0 it attempts a compare-and-swap to 2 and returns on success,
        // looping only if another thread changed the value first.
        do {
            unsafe = UnsafeHolder.UNSAFE;
            offset = decisionOffset;
            int currentDecision = unsafe.getIntVolatile(this, offset);
            if (currentDecision != 0) {
                // The caller already suspended, so resume through the intercepted completion.
                if (currentDecision == 1) {
                    Continuation continuation = SharedUtils.interceptContinuation(this.completion);
                    ListFactory.startCoroutineUnintercepted(CommonUtils4.unwrap(result), continuation);
                    return;
                }
                // Any other value, such as 2 from an earlier resume, only logs.
                ErrorLog.log("Already resumed");
                return;
            }
        } while (!unsafe.compareAndSwapInt(this, offset, 0, 2));
    }

    /**
     * The unchecked generic cast lets a checked Throwable escape undeclared. The return type lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

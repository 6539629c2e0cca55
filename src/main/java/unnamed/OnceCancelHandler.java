/*
 * Cancel handler that runs its function at most once. A compare-and-swap flips _invoked from 0 to
 * 1, using an Unsafe field offset that the static block looks up once; only the call that wins the
 * swap invokes the handler, and any later onCancel calls do nothing.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class OnceCancelHandler extends CancelHandler {
    public static final long invokedOffset;
    private volatile int _invoked$volatile;
    public final Function1 handler;

    public OnceCancelHandler(Function1 handler) {
        this.handler = handler;
    }

    static {
        try {
            invokedOffset = UnsafeHolder.unsafe.objectFieldOffset(OnceCancelHandler.class.getDeclaredField("_invoked$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final void onCancel(Throwable th) {
        // Only the first cancellation runs the handler.
        if (UnsafeHolder.unsafe.compareAndSwapInt(this, invokedOffset, 0, 1)) {
            this.handler.invoke(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

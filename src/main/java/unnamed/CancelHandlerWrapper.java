/*
 * Turns one of three cancellation actions into a single CancellationHandler, picked by the kind
 * byte set at construction. Kind 0 cancels a ScheduledFuture without interrupting a running task,
 * kind 1 passes the cancel cause to a user function, and any other kind disposes a
 * DisposableHandle; toString labels the same three cases.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.functions.Function1;

public final class CancelHandlerWrapper implements CancellationHandler {
    public final byte kind;
    public final Object target;

    @Override
    public final void onCancel(Throwable cause) {
        byte kind = this.kind;
        Object target = this.target;
        // Each case casts target to its own type, so target must match kind; a mismatch throws
        // ClassCastException only when the handler runs.
        switch (kind) {
            case 0:
                ScheduledFuture scheduledFuture = (ScheduledFuture) target;
                scheduledFuture.cancel(false);
                break;
            case 1:
                Function1 handler = (Function1) target;
                handler.invoke(cause);
                break;
            default:
                ((DisposableHandle) target).dispose();
                break;
        }
    }

    public CancelHandlerWrapper(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String toString() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return "CancelFutureOnCancel[" + ((ScheduledFuture) target) + "]";
            case 1:
                return "CancelHandler.UserSupplied[" + ((Function1) target).getClass().getSimpleName() + "@" + TimeoutUtils.hexAddress(this) + "]";
            default:
                return "DisposeOnCancel[" + ((DisposableHandle) target) + ']';
        }
    }
}

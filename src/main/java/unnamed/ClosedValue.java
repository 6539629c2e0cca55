/*
 * Closed state carrying an optional cause; two instances are equal when their causes are equal,
 * including when both causes are null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClosedValue extends CancelledState {
    public final Throwable cause;

    public ClosedValue(Throwable th) {
        this.cause = th;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ClosedValue) && Intrinsics.areEqual(this.cause, ((ClosedValue) obj).cause);
    }

    @Override
    public int hashCode() {
        Throwable th = this.cause;
        if (th != null) {
            return th.hashCode();
        }
        // A null cause hashes to 0, which is consistent with equals treating two null causes as
        // equal.
        return 0;
    }

    @Override
    public String toString() {
        return "Closed(" + this.cause + ')';
    }
}

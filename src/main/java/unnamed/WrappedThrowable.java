/*
 * Concrete ThrowableHolder that only passes the given throwable to its parent.
 */
package unnamed;

public final class WrappedThrowable extends ThrowableHolder {
    public WrappedThrowable(Throwable th) {
        super(th);
    }
}

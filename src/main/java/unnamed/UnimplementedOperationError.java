/*
 * Error for operations that are not implemented, carrying either a fixed message or one given by
 * the caller.
 */
package unnamed;

public final class UnimplementedOperationError extends Error {
    public UnimplementedOperationError(int flags) {
        super("An operation is not implemented.");
    }

    public UnimplementedOperationError(String str) {
        super(str);
    }

}

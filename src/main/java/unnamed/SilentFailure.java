package unnamed;

/**
 * Marks an error that ends a job without an error dialog (a cancel the user asked for): callers
 * rethrow it or stop quietly instead of reporting it.
 */
public interface SilentFailure {
}

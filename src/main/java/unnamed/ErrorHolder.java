/*
 * Declares one accessor, getError, that returns a Throwable.
 */
package unnamed;

public interface ErrorHolder {
    Throwable getError();
}

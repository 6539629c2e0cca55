/*
 * Checked exception carrying a load-failure message, optionally with the cause.
 */
package unnamed;

public final class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Unchecked error for a message lacking required fields, with either a default text or a
 * caller-supplied one.
 */
package unnamed;

public final class MissingFieldsException extends RuntimeException {
    public MissingFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public MissingFieldsException(String str) {
        super(str);
    }
}

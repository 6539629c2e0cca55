/*
 * An IllegalArgumentException subtype, so any handler catching IllegalArgumentException also
 * catches it; it carries a message and an optional cause.
 */
package unnamed;

public class ArgumentFailureException extends IllegalArgumentException {

    public ArgumentFailureException(String paramString) {
        super(paramString);
    }

    public ArgumentFailureException(String paramString, Throwable paramThrowable) {
        super(paramString, paramThrowable);
    }
}

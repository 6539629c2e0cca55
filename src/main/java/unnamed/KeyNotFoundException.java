/*
 * Unchecked exception with three constructors: no detail, a message, or a message plus cause.
 */
package unnamed;

public final class KeyNotFoundException extends RuntimeException {
    public KeyNotFoundException() {
    }
    
    public KeyNotFoundException(final String message) {
        super(message);
    }
    
    public KeyNotFoundException(final String message, final Throwable t) {
        super(message, t);
    }
}

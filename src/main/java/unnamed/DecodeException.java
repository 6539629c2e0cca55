/*
 * Message-only error that extends Throwable directly, making it a checked type that callers must
 * catch or declare.
 */
package unnamed;

public final class DecodeException extends Throwable {
    public DecodeException(String str) {
        super(str);
    }
}

/*
 * IOException that keeps a cause and takes either an explicit message or the cause's own message.
 */
package unnamed;

import java.io.IOException;

public final class IoFailure extends IOException {
    public IoFailure(StorageError error, Throwable cause) {
        // A cause whose getMessage returns null gives an exception with no message, and a null
        // cause throws NullPointerException here.
        super(cause.getMessage(), cause);
    }

    public IoFailure(String message, Throwable cause) {
        super(message, cause);
    }
}

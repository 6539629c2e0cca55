/*
 * Checked IOException subtype that carries only a message.
 */
package unnamed;

import java.io.IOException;

public final class ReadException extends IOException {
    public ReadException(String str) {
        super(str);
    }
}

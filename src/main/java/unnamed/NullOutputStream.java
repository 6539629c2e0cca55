/*
 * Output stream that discards every byte written. The array overload still throws
 * NullPointerException for a null array but ignores the offset and length.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override // java.io.OutputStream
    public final void write(int i) {
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int off, int len) {
        bytes.getClass();
    }
}

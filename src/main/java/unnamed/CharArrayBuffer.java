/*
 * Growable char array used as an ArrayBuilder, where size counts the filled slots.
 */
package unnamed;

import java.util.Arrays;

public final class CharArrayBuffer extends ArrayBuilder {

    public char[] buffer;

    public int size;

    @Override
    public final Object copyBuffer() {
        return Arrays.copyOf(buffer, size);
    }

    @Override
    public final void ensureCapacity(int i10) {
        int length;
        if (buffer.length < i10) {
            // The new length is the larger of twice the current length and the request; for
            // example, length 8 with a request of 10 gives 16.
            length = buffer.length * 2;
            if (i10 < length) {
                i10 = length;
            }
            buffer = Arrays.copyOf(buffer, i10);
        }
    }

    @Override
    public final int length() {
        return this.size;
    }
}

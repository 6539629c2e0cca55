/*
 * Collects shorts in a growable buffer; position counts filled slots and build returns a copy
 * trimmed to that count.
 */
package unnamed;

import java.util.Arrays;

public final class ShortListBuilder extends ArrayBuilder {
    public short[] buffer;
    public int position;

    @Override // unnamed.ArrayBuilder
    public final Object build() {
        short[] build = Arrays.copyOf(this.buffer, this.position);
        return build;
    }

    @Override // unnamed.ArrayBuilder
    public final void ensureCapacity(int i) {
        int length = this.buffer.length;
        // Grows to the larger of double the length and the request: length 8 needing 10 gives 16;
        // needing 20 gives 20.
        if (length < i) {
            int doubled = length * 2;
            short[] copyOf = Arrays.copyOf(this.buffer, i < doubled ? doubled : i);
            this.buffer = copyOf;
        }
    }

    @Override // unnamed.ArrayBuilder
    public final int getPosition() {
        return this.position;
    }
}

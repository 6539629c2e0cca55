/*
 * Growable short buffer. build copies the first position elements and wraps the copy in a
 * ShortArrayHolder, so later changes to buffer do not reach it.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends ArrayBuilder {
    public short[] buffer;
    public int position;

    @Override // unnamed.ArrayBuilder
    public final Object build() {
        return new ShortArrayHolder(Arrays.copyOf(this.buffer, this.position));
    }

    @Override // unnamed.ArrayBuilder
    public final void ensureCapacity(int required) {
        short[] current = this.buffer;
        if (current.length < required) {
            // With an empty buffer, doubled is 0, so the new length is exactly required; length 4
            // with required 5 gives 8.
            int doubled = current.length * 2;
            if (required < doubled) {
                required = doubled;
            }
            this.buffer = Arrays.copyOf(current, required);
        }
    }

    @Override // unnamed.ArrayBuilder
    public final int size() {
        return this.position;
    }
}

/*
 * Growable float buffer. build returns a copy cut to position, so later writes to buffer do not
 * change arrays already built.
 */
package unnamed;

import java.util.Arrays;

public final class FloatArrayBuilder extends ArrayBuilder {
    public float[] buffer;
    public int position;

    @Override // unnamed.ArrayBuilder
    public final Object build() {
        return Arrays.copyOf(this.buffer, this.position);
    }

    @Override // unnamed.ArrayBuilder
    public final void ensureCapacity(int required) {
        float[] current = this.buffer;
        if (current.length < required) {
            // Grows to the larger of required and double the length: length 8 with required 10
            // gives 16, and required 20 gives 20.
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

/*
 * Collects ints in a growable array and builds a UIntArrayCollection from the first size entries.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBuilder {
    public int[] values;
    public int size;

    @Override
    public final Object build() {
        // Copies the values so that later writes to the array do not change the built collection.
        int[] copyOf = Arrays.copyOf(this.values, this.size);
        return new UIntArrayCollection(copyOf);
    }

    @Override
    public final void ensureCapacity(int i) {
        // Grows to the larger of the request and twice the current length: length 10 asked for 12
        // becomes 20, and asked for 25 becomes 25; values must already be non-null.
        int[] array = this.values;
        if (array.length < i) {
            int length = array.length * 2;
            if (i < length) {
                i = length;
            }
            this.values = Arrays.copyOf(array, i);
        }
    }

    @Override
    public final int getSize() {
        return this.size;
    }
}

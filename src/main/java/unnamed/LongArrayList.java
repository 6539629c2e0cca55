/*
 * A growable long array in which only the first size slots of values are live.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayList extends ArrayBuilder {
    public long[] values;
    public int size;

    @Override
    public final Object snapshot() {
        // Copies exactly size elements, so spare capacity never appears in the snapshot.
        return Arrays.copyOf(values, size);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        long[] values = this.values;
        if (values.length < minCapacity) {
            // Doubles the capacity, or jumps straight to minCapacity when doubling falls short.
            // Length 4 grows to 10 for minCapacity 10, and to 8 for minCapacity 6.
            int newCapacity = values.length * 2;
            this.values = Arrays.copyOf(values, minCapacity < newCapacity ? newCapacity : minCapacity);
        }
    }

    @Override
    public final int size() {
        return size;
    }
}

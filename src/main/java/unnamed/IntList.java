package unnamed;

import java.util.Arrays;

/**
 * Growable list of primitives used by the defragmenters: kind 1 holds ints (item indices), kind 3
 * holds longs (cluster numbers). elements is the backing array (an int[] or a long[]); only the
 * first size entries are valid.
 */
public final class IntList {
    public final byte kind;
    public Object elements;
    public int size;

    public IntList() {
        this(16, (byte) 1);
    }

    public IntList(byte kind) {
        this(16, kind);
    }

    public IntList(int capacity) {
        this(capacity, (byte) 1);
    }

    public IntList(int capacity, byte kind) {
        this.kind = kind;
        int length = Math.max(capacity, 1);
        this.elements = kind == 3 ? new long[length] : new int[length];
    }

    private void grow() {
        // Doubles the backing array once it is full, so a list that started at 16 holds 32 next.
        if (kind == 3) {
            long[] values = (long[]) elements;
            if (size == values.length) elements = Arrays.copyOf(values, values.length * 2);
        } else {
            int[] values = (int[]) elements;
            if (size == values.length) elements = Arrays.copyOf(values, values.length * 2);
        }
    }

    public final void add(int value) {
        if (kind == 3) {
            add((long) value);
            return;
        }
        grow();
        ((int[]) elements)[size++] = value;
    }

    public final void add(long value) {
        if (kind != 3) {
            add((int) value);
            return;
        }
        grow();
        ((long[]) elements)[size++] = value;
    }

    public final int get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return kind == 3 ? (int) ((long[]) elements)[index] : ((int[]) elements)[index];
    }

    public final long getLong(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return kind == 3 ? ((long[]) elements)[index] : ((int[]) elements)[index];
    }

    public final void clear() {
        size = 0;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    /** Stable merge sort of the int entries by comparator; a long list is sorted by value. */
    public final void sort(IntComparator comparator) {
        if (size < 2) return;
        if (kind == 3) {
            Arrays.sort((long[]) elements, 0, size);
            return;
        }
        int[] values = (int[]) elements;
        int[] scratch = new int[size];
        for (int width = 1; width < size; width *= 2) {
            for (int low = 0; low < size - width; low += 2 * width) {
                int mid = low + width;
                int high = Math.min(low + 2 * width, size);
                int i = low, j = mid, k = low;
                while (i < mid && j < high) {
                    scratch[k++] = comparator.compare(values[j], values[i]) < 0 ? values[j++] : values[i++];
                }
                while (i < mid) scratch[k++] = values[i++];
                while (j < high) scratch[k++] = values[j++];
                System.arraycopy(scratch, low, values, low, high - low);
            }
        }
    }
}

/*
 * Presents an int array as a read-only list without copying it, so later writes to the array show
 * through. get boxes each element to Integer.
 */
package unnamed;

import java.util.RandomAccess;

public final class IntArrayAsList extends ReadOnlyList implements RandomAccess {
    public final int[] array;

    public IntArrayAsList(int[] array) {
        super(0);
        this.array = array;
    }

    @Override
    public final boolean contains(Object element) {
        // Only Integer arguments can match. A Long 5 is not found even when 5 is in the array;
        // indexOf and lastIndexOf follow the same rule.
        if (!(element instanceof Integer)) return false;
        int e = ((Number) element).intValue();
        return ArrayUtils.contains(array, e);
    }

    @Override
    public final int getSize() {
        return array.length;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Integer)) return -1;
        int e = ((Number) element).intValue();
        return ArrayUtils.indexOf(array, e);
    }

    @Override
    public final boolean isEmpty() {
        return array.length == 0;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Integer)) return -1;
        int e = ((Number) element).intValue();
        int[] array = this.array;
        // Scans from the end, so for [4, 7, 4] lastIndexOf(4) returns 2. An empty array skips the
        // loop and returns -1.
        int i = array.length - 1;
        if (i >= 0) {
            while (true) {
                int i2 = i - 1;
                if (e == array[i]) {
                    return i;
                }
                if (i2 < 0) {
                    break;
                }
                i = i2;
            }
        }
        return -1;
    }

    @Override
    public final Object get(int index) {
        return Integer.valueOf(array[index]);
    }
}

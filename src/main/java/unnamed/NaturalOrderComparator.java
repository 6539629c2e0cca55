/*
 * Comparator over Comparable values that uses natural order for code 0 and reversed order for any
 * other code. Its two shared instances return each other from reversed.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator naturalAsc = new NaturalOrderComparator((byte) 0);
    public static final NaturalOrderComparator naturalDesc = new NaturalOrderComparator((byte) 1);
    public final byte type;

    public NaturalOrderComparator(byte b) {
        this.type = b;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                Comparable comparable = (Comparable) obj;
                Comparable comparable2 = (Comparable) obj2;
                return comparable.compareTo(comparable2);
            default:
                Comparable comparable3 = (Comparable) obj;
                Comparable comparable4 = (Comparable) obj2;
                // The operands are swapped, so compare(1, 2) evaluates 2.compareTo(1) and returns
                // a positive result.
                return comparable4.compareTo(comparable3);
        }
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        switch (this.type) {
            case 0:
                return naturalDesc;
            default:
                return naturalAsc;
        }
    }
}

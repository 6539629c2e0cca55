/*
 * Comparator over integer indexes into a list of Long values that orders indexes by the values
 * they point to, not by the indexes themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

public final class IndexComparator implements Comparator {
    public final byte kind;
    public final ArrayList values;

    public IndexComparator(ArrayList arrayList, byte b) {
        this.kind = b;
        this.values = arrayList;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        byte b = this.kind;
        ArrayList arrayList = this.values;
        switch (b) {
            case 0:
                // The value at obj2 is passed first, which reverses the order compareValues gives
                // for (obj, obj2). Both kinds compare the same way. An index outside the list
                // throws IndexOutOfBoundsException.
                return GeneralUtils.compareValues((Long) arrayList.get(((Number) obj2).intValue()), (Long) arrayList.get(((Number) obj).intValue()));
            default:
                return GeneralUtils.compareValues((Long) arrayList.get(((Number) obj2).intValue()), (Long) arrayList.get(((Number) obj).intValue()));
        }
    }
}

/*
 * Orders table cells by row key first, then by column key, each through an optional comparator.
 */
package unnamed;

import com.google.common.collect.Table;

import java.util.Comparator;

public final class CellComparator implements Comparator {
    public final Comparator rowComparator;
    public final Comparator columnComparator;

    public CellComparator(Comparator comparator, Comparator comparator2) {
        this.rowComparator = comparator;
        this.columnComparator = comparator2;
    }

    public final int compare(Object o, Object o1) {
        Table.Cell cell = (Table.Cell) o;
        Table.Cell cell2 = (Table.Cell) o1;
        int i;
        Comparator comparator = this.rowComparator;
        // A null comparator treats every pair as equal at that level, so with both null all cells
        // compare as 0. Example: two cells in the same row get 0 here, and the column comparator
        // decides.
        if (comparator == null) {
            i = 0;
        } else {
            i = comparator.compare(cell.getRowKey(), cell2.getRowKey());
        }
        if (i != 0) {
            return i;
        }
        Comparator comparator2 = this.columnComparator;
        if (comparator2 == null) {
            return 0;
        }
        return comparator2.compare(cell.getColumnKey(), cell2.getColumnKey());
    }
}

/*
 * Serves as an accumulator that adds one element to a Guava Table. Three functions derive the row
 * key, column key and value from each element, and mergeFunction combines a new value with any
 * value already in that cell.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.Table;

import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;

/** Puts an element into a table, merging with an existing cell value; a null merge result removes the cell. */
public final class TableMerger implements BiConsumer {
    /**
     * Supplies the row key for each element.
     */
    public final Function keyFunction;
    /**
     * Supplies the column key for each element.
     */
    public final Function rowFunction;
    public final Function valueFunction;
    public final BinaryOperator mergeFunction;

    @Override // java.util.function.BiConsumer
    public final void accept(Object target, Object element) {
        BinaryOperator binaryOperator = this.mergeFunction;
        Table table = (Table) target;
        Object rowKey = this.keyFunction.apply(element);
        Object columnKey = this.rowFunction.apply(element);
        Object value = this.valueFunction.apply(element);
        // A null value fails here with NullPointerException before the table is read or changed.
        Preconditions.checkNotNull(value);
        Object existing = table.get(rowKey, columnKey);
        if (existing == null) {
            table.put(rowKey, columnKey, value);
            return;
        }
        // mergeFunction runs only when the cell already holds a value; for example, existing 3 and
        // new 4 under addition store 7.
        Object merged = binaryOperator.apply(existing, value);
        // Once the cell is cleared, the next element for that cell is put without merging.
        if (merged == null) {
            table.remove(rowKey, columnKey);
        } else {
            table.put(rowKey, columnKey, merged);
        }
    }

    public TableMerger(Function keyFunction, Function rowFunction, Function valueFunction, BinaryOperator mergeFunction) {
        this.keyFunction = keyFunction;
        this.rowFunction = rowFunction;
        this.valueFunction = valueFunction;
        this.mergeFunction = mergeFunction;
    }
}

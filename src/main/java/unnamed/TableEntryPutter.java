/*
 * BiConsumer that adds an element to an ImmutableTable builder as one cell. It works out the row
 * key, column key and value from the element with three functions.
 */
package unnamed;

import com.google.common.collect.ImmutableTable;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class TableEntryPutter implements BiConsumer {
    public final Function rowFunction;
    public final Function columnFunction;
    public final Function valueFunction;

    public TableEntryPutter(Function function, Function function2, Function function3) {
        this.rowFunction = function;
        this.columnFunction = function2;
        this.valueFunction = function3;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        ImmutableTable.Builder builder = (ImmutableTable.Builder) obj;
        Function function = this.rowFunction;
        // The functions run in row, column, value order, and the builder rejects null results.
        builder.put(function.apply(obj2), this.columnFunction.apply(obj2), this.valueFunction.apply(obj2));
    }
}

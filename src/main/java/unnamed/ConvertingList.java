/*
 * Read-only list view that presents source through converter: size follows source, and get
 * converts the element at the index on every call without caching, so later changes to source show
 * up.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public final class ConvertingList extends AbstractList {
    public final List source;
    public final Converter converter;

    public ConvertingList(List source, Converter converter) {
        this.source = source;
        this.converter = converter;
    }

    @Override
    public final Object get(int index) {
        Object element = source.get(index);
        Converter converter = this.converter;
        return converter.convert(element);
    }

    @Override
    public final int size() {
        return source.size();
    }
}

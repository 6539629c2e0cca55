/*
 * A live view of a MapStore's values. Reads, clearing and removals go through to the map, while
 * additions always throw UnsupportedOperationException. Each removing call first has the map check
 * that it is mutable.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractCollectionBase {
    public final MapStore map;

    public MapValuesCollection(MapStore map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass() throws NullPointerException for a null collection before the
        // unsupported-operation error is raised.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return map.containsValue(o);
    }

    @Override
    public final int getSize() {
        return map.size;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // The byte 2 is passed to CollectionIterator to choose its mode for this values view.
        return new CollectionIterator(map, (byte) 2);
    }

    @Override
    public final boolean remove(Object o) {
        MapStore map = this.map;
        map.checkIsMutable();
        // One entry holding an equal value is removed per call; a negative index means no entry
        // matched.
        int index = map.indexOfValue(o);
        if (index < 0) {
            return false;
        }
        map.removeEntryAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        // The map's mutability is checked here, before delegating to the inherited bulk operation.
        map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        map.checkIsMutable();
        return super.retainAll(collection);
    }
}

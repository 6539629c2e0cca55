/*
 * Mutable Set whose elements are the keys of a MapStore. Membership, size, removal and iteration
 * all go to the store, and the shared EMPTY instance wraps MapStore.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapBackedSet extends MutableSetBase implements Serializable {
    public final MapStore map;
    public static final MapBackedSet EMPTY;

    static {
        EMPTY = new MapBackedSet(MapStore.EMPTY);
    }

    public MapBackedSet() {
        super(0);
        this.map = new MapStore();
    }

    public MapBackedSet(MapStore backing) {
        super(0);
        this.map = backing;
    }

    public MapBackedSet(int initialCapacity) {
        super(0);
        this.map = new MapStore(initialCapacity);
    }

    @Override
    public final boolean add(Object element) {
        return this.map.addKey(element) >= 0;
    }

    @Override
    public final boolean addAll(Collection elements) {
        // checkIsMutable runs first, so it is reached even when elements is empty and the
        // inherited loop would do nothing.
        this.map.checkIsMutable();
        return super.addAll(elements);
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new CollectionIterator(this.map, ((byte)1));
    }

    @Override
    public final boolean remove(Object element) {
        MapStore map = this.map;
        // As in the bulk methods, the mutability check comes before the lookup, so it runs even
        // when the element is absent.
        map.checkIsMutable();
        // A negative index from findKey returns false; otherwise the key at that index is removed.
        int index = map.findKey(element);
        if(index < 0) {
            return false;
        }

        map.removeKeyAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        this.map.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        this.map.checkIsMutable();
        return super.retainAll(elements);
    }
}

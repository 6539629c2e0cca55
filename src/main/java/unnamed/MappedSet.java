/*
 * Presents a Set as a set of another element type by converting at the boundary. inputMapper turns
 * caller values into delegate values for add, contains, remove and the bulk operations.
 * outputMapper turns delegate values back into caller values for equals, hashCode and toString.
 * All storage lives in the delegate, so changes made through this view show in the delegate, and
 * the other way round. equals, hashCode and toString each build a new mapped list of the whole
 * delegate, so their cost grows with its size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class MappedSet implements Set, BaseMarker {

    /**
     * The backing set; every mutating call is forwarded to it.
     */
    public final Set delegate;
    /**
     * Maps delegate elements to the values callers see; only mapToOutput applies it.
     */
    public final Function1 outputMapper;
    /**
     * Maps caller values to delegate elements; add, contains, remove and the bulk calls all go
     * through it.
     */
    public final Function1 inputMapper;

    /**
     * Read once at construction. size() reads the current count from the delegate instead.
     */
    public final int size;

    public MappedSet(Set delegate, Function1 outputMapper, Function1 inputMapper) {
        // getClass rejects a null delegate with NullPointerException; the two mappers are not
        // checked and fail only when first invoked.
        delegate.getClass();
        this.delegate = delegate;
        this.outputMapper = outputMapper;
        this.inputMapper = inputMapper;
        this.size = delegate.size();
    }

    public final boolean add(Object obj) {
        Object invoke = this.inputMapper.invoke(obj);
        // Returns false when the mapped value is already present, even if obj itself was never
        // added, since two inputs can map to one delegate value.
        return delegate.add(invoke);
    }

    public final boolean addAll(Collection collection) {
        collection.getClass();
        return delegate.addAll(mapToDelegate(collection));
    }

    public final ArrayList mapToDelegate(Collection collection) {
        Iterable iterable = (Iterable) collection;
        // sizeOrDefault supplies the initial capacity, with 10 passed as the fallback.
        ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Duplicates stay in the list; for addAll, the delegate's own set rules drop them.
            arrayList.add(this.inputMapper.invoke(it.next()));
        }
        return arrayList;
    }

    public final ArrayList mapToOutput(Collection collection) {
        collection.getClass();
        Iterable iterable = (Iterable) collection;
        ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(this.outputMapper.invoke(it.next()));
        }
        return arrayList;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    public final boolean contains(Object obj) {
        Object invoke = this.inputMapper.invoke(obj);
        return delegate.contains(invoke);
    }

    public final boolean containsAll(Collection collection) {
        collection.getClass();
        return delegate.containsAll(mapToDelegate(collection));
    }

    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof Set) {
            // The delegate is mapped out to caller values first, so obj is compared with what this
            // view exposes, checked as mutual containsAll.
            Collection collection = mapToOutput((Collection) delegate);
            if (((Set) obj).containsAll(collection) && collection.containsAll((Collection) obj)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // A HashSet drops any duplicates that outputMapper produces, so the result is the standard
        // Set hash of the distinct mapped values.
        return new HashSet<>(mapToOutput((Collection) delegate)).hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }

    public final boolean remove(Object obj) {
        Object invoke = this.inputMapper.invoke(obj);
        return delegate.remove(invoke);
    }

    public final boolean removeAll(Collection collection) {
        collection.getClass();
        // Arguments are mapped to delegate values before removing or retaining, so callers work in
        // caller values throughout.
        return delegate.removeAll((Collection) ListUtils.asCollection(mapToDelegate(collection)));
    }

    public final boolean retainAll(Collection collection) {
        collection.getClass();
        return delegate.retainAll((Collection) ListUtils.asCollection(mapToDelegate(collection)));
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    public final Object[] toArray(Object[] objArr) {
        objArr.getClass();
        return CommonUtils3.toTypedArray(this, objArr);
    }

    public final String toString() {
        return mapToOutput((Collection) delegate).toString();
    }

    @Override
    public final Object[] toArray() {
        return CommonUtils3.toObjectArray(this);
    }
}

/*
 * Read-only Collection view of an int array whose elements are treated as UnsignedInt values.
 * Queries run directly on the array: size and isEmpty come from its length, contains and
 * containsAll unwrap UnsignedInt and search the array, and iteration goes through ArrayIterator.
 * Every mutating method throws UnsupportedOperationException.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class UIntArrayCollection implements Collection, KMappedMarker {
    public final int[] storage;

    public UIntArrayCollection(int[] iArr) {
        // The array is stored by reference, so later writes by whoever holds it show through this
        // view.
        this.storage = iArr;
    }

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains(Object obj) {
        // Anything that is not an UnsignedInt, null included, is reported as absent rather than
        // causing an exception.
        if (!(obj instanceof UnsignedInt)) {
            return false;
        }
        return ArrayUtils.contains(this.storage, ((UnsignedInt) obj).value);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // A null argument throws NullPointerException here and an empty one returns true at once.
        // Otherwise the loop stops at the first element that is missing or is not an UnsignedInt.
        collection.getClass();
        Iterable iterable = (Iterable) collection;
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object obj : iterable) {
            if (!(obj instanceof UnsignedInt) || !ArrayUtils.contains(this.storage, ((UnsignedInt) obj).value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof UIntArrayCollection) && this.storage.equals(((UIntArrayCollection) obj).storage);
    }

    @Override
    public final int hashCode() {
        // The hash is computed from the array contents, so it changes if the array is written
        // after construction.
        return Arrays.hashCode(this.storage);
    }

    @Override
    public final boolean isEmpty() {
        return this.storage.length == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArrayIterator(this.storage, (byte) 6);
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.storage.length;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        array.getClass();
        return CommonUtils3.toTypedArray(this, array);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the values as signed ints, so a stored 0xFFFFFFFF appears as
        // UIntArray(storage=[-1]).
        return "UIntArray(storage=" + Arrays.toString(this.storage) + ")";
    }

    @Override
    public final Object[] toArray() {
        return CommonUtils3.toObjectArray(this);
    }
}

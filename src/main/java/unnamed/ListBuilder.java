/*
 * Backs a mutable, random-access list with an object array: the array length is the capacity, and
 * size counts the live elements at its front. Each List mutator it overrides calls checkIsMutable
 * first, so a list with isReadOnly set rejects every change; EMPTY is one such shared instance.
 * Inserts go through makeRoomAt, which grows the array and shifts elements right. Removals shift
 * the tail left and hand the freed slots to resetRange. Structural changes bump modCount, which
 * getModCount exposes as a static accessor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ListBuilder extends BaseMutableList implements RandomAccess, Serializable {
    /**
     * Zero-capacity instance marked read-only in the static block, so any mutation through it
     * fails in checkIsMutable.
     */
    public static final ListBuilder EMPTY;
    /**
     * Slots from size up to array.length are spare capacity.
     */
    public int size;
    public boolean isReadOnly;
    public Object[] array;

    static {
        ListBuilder empty = new ListBuilder(0);
        empty.isReadOnly = true;
        EMPTY = empty;
    }

    /**
     * Allocates exactly initialCapacity slots, and zero is allowed. A negative value throws
     * through ErrorThrower before any array is made.
     */
    public ListBuilder(int initialCapacity) {
        super(0);
        if (initialCapacity < 0) {
            ErrorThrower.throwIllegalArgument("capacity must be non-negative.");
            throw null;
        }
        this.array = new Object[initialCapacity];
    }

    public static final int getModCount(ListBuilder list) {
        return list.modCount;
    }

    @Override
    public final void add(int index, Object element) {
        this.checkIsMutable();
        ReadOnlyList.Companion.getClass();
        // The index may equal size, which appends.
        ListChecks.checkPositionIndex(index, this.size);
        ++this.modCount;
        this.makeRoomAt(index, 1);
        this.array[index] = element;
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        elements.getClass();
        this.checkIsMutable();
        ReadOnlyList.Companion.getClass();
        ListChecks.checkPositionIndex(index, this.size);
        // n is read once from elements.size() and sets both the gap width and the copy count, so
        // the result is true only when something was inserted.
        int n = elements.size();
        this.insertCollection(index, elements, n);
        return n > 0;
    }

    /**
     * Callers must pass an n no larger than the number of elements the iterator yields. The gap is
     * opened first and then filled in iteration order. For example, inserting [x,y] at 1 into
     * [a,b] gives [a,x,y,b].
     */
    public final void insertCollection(int index, Collection elements, int n) {
        ++this.modCount;
        this.makeRoomAt(index, n);
        Iterator iterator = elements.iterator();
        for (int i = 0; i < n; i++) {
            this.array[index + i] = iterator.next();
        }
    }

    @Override
    public final void clear() {
        this.checkIsMutable();
        this.removeElementRange(0, this.size);
    }

    /**
     * Skips the read-only and bounds checks, so callers must have done both.
     */
    public final void insertElement(int index, Object element) {
        ++this.modCount;
        this.makeRoomAt(index, 1);
        this.array[index] = element;
    }

    @Override
    public final boolean equals(Object other) {
        // Matches any List of the same size whose elements are equal pair by pair under null-safe
        // equality. A non-List or a size mismatch gives false.
        if (other != this) {
            if (other instanceof List) {
                List list = (List) other;
                Object[] array = this.array;
                int size = this.size;
                if (size == list.size()) {
                    for (int i = 0; i < size; i++) {
                        if (!Intrinsics.areEqual(array[i], list.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void checkIsMutable() {
        if (!this.isReadOnly) {
            return;
        }
        ReadOnlyErrors.throwReadOnly();
    }

    @Override
    public final Object get(int index) {
        ReadOnlyList.Companion.getClass();
        ListChecks.checkElementIndex(index, this.size);
        return this.array[index];
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    /**
     * Grows the array through ListChecks.newCapacity when size + n exceeds capacity, then shifts
     * elements index..size-1 right by n and raises size. The n slots starting at index keep old
     * contents for the caller to overwrite. Example: with size 3, index 1 and n 2, slots 1 and 2
     * move to 3 and 4, and size becomes 5. A sum that overflows int turns negative and reaches
     * CapacityErrors.throwOverflow.
     */
    public final void makeRoomAt(int index, int n) {
        int newSize = this.size + n;
        if (newSize >= 0) {
            Object[] array = this.array;
            if (newSize > array.length) {
                ReadOnlyList.Companion.getClass();
                int newCapacity = ListChecks.newCapacity(array.length, newSize);
                array = Arrays.copyOf(this.array, newCapacity);
                this.array = array;
            }
            ArrayUtils.copyInto(array, index + n, array, index, this.size);
            this.size += n;
            return;
        }
        CapacityErrors.throwOverflow();
    }

    /**
     * Uses the List.hashCode formula over live slots only. For [null, x] the result is (31*1+0)*31
     * + x.hashCode().
     */
    @Override
    public final int hashCode() {
        Object[] array = this.array;
        int size = this.size;
        int result = 1;
        for (int i = 0; i < size; i++) {
            Object element = array[i];
            result = result * 31 + (element != null ? element.hashCode() : 0);
        }
        return result;
    }

    /**
     * Does no bounds or read-only check; removeAt does both. Nulling the old last slot keeps the
     * array from holding a second reference to the shifted element.
     */
    public final Object removeElementAt(int index) {
        ++this.modCount;
        Object[] array = this.array;
        Object removed = array[index];
        ArrayUtils.copyInto(array, index, array, index + 1, this.size);
        this.array[this.size - 1] = null;
        this.size--;
        return removed;
    }

    @Override
    public final int indexOf(Object element) {
        for (int i = 0; i < this.size; i++) {
            if (Intrinsics.areEqual(this.array[i], element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final Iterator iterator() {
        return this.listIterator(0);
    }

    /**
     * Closes the gap [index, index+count) by shifting the tail left, then passes the last count
     * slots to resetRange. modCount changes only when count is positive, so clearing an empty list
     * leaves it untouched.
     */
    public final void removeElementRange(int index, int count) {
        if (count > 0) {
            ++this.modCount;
        }
        Object[] array = this.array;
        ArrayUtils.copyInto(array, index, array, index + count, this.size);
        int size = this.size;
        ListBuilderHelpers.resetRange(size - count, size, this.array);
        this.size -= count;
    }

    /**
     * Compacts [index, index+n) in place, keeping each element whose membership in collection
     * equals retain, then pulls everything after the range left over the gap. Example: [a,b,c,d]
     * with {b,d} and retain true writes b and d to slots 0 and 1, so removed is 2 and size drops
     * to 2. Returns the count removed.
     */
    public final int filterElements(int index, int n, Collection collection, boolean retain) {
        int i = 0;
        int kept = 0;
        while (i < n) {
            int position = index + i;
            if (collection.contains(this.array[position]) == retain) {
                this.array[kept + index] = this.array[position];
                kept++;
            }
            i++;
        }
        int removed = n - kept;
        Object[] array = this.array;
        ArrayUtils.copyInto(array, index + kept, array, n + index, this.size);
        int size = this.size;
        ListBuilderHelpers.resetRange(size - removed, size, this.array);
        if (removed > 0) {
            ++this.modCount;
        }
        this.size -= removed;
        return removed;
    }

    @Override
    public final int lastIndexOf(Object element) {
        for (int i = this.size - 1; i >= 0; i--) {
            if (Intrinsics.areEqual(this.array[i], element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator(int index) {
        ReadOnlyList.Companion.getClass();
        // The index may run from 0 to size inclusive.
        ListChecks.checkPositionIndex(index, this.size);
        return new ListBuilderIterator(this, index);
    }

    @Override
    public final boolean remove(Object element) {
        this.checkIsMutable();
        // Only the first match is removed.
        int i = this.indexOf(element);
        if (i >= 0) {
            this.removeAt(i);
        }
        return i >= 0;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        elements.getClass();
        this.checkIsMutable();
        return this.filterElements(0, this.size, elements, false) > 0;
    }

    @Override
    public final Object removeAt(int index) {
        this.checkIsMutable();
        ReadOnlyList.Companion.getClass();
        ListChecks.checkElementIndex(index, this.size);
        return this.removeElementAt(index);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        elements.getClass();
        this.checkIsMutable();
        return this.filterElements(0, this.size, elements, true) > 0;
    }

    @Override
    public final Object set(int index, Object element) {
        this.checkIsMutable();
        ReadOnlyList.Companion.getClass();
        // Size is unchanged, so modCount is left alone.
        ListChecks.checkElementIndex(index, this.size);
        Object[] array = this.array;
        Object old = array[index];
        array[index] = element;
        return old;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        ReadOnlyList.Companion.getClass();
        ListChecks.checkRangeIndexes(fromIndex, toIndex, this.size);
        // The view gets this list's current array, an offset of fromIndex, a length of toIndex -
        // fromIndex, and this list itself.
        return new ListBuilderSubList(this.array, fromIndex, toIndex - fromIndex, null, this);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        array.getClass();
        int length = array.length;
        int size = this.size;
        Object[] elements = this.array;
        // A too-short array is replaced by a new one of the same runtime type with exactly size
        // elements. Otherwise the elements are copied in, and if room remains, the slot after them
        // is set to null.
        if (length < size) {
            Object[] copy = Arrays.copyOfRange(elements, 0, size, array.getClass());
            copy.getClass();
            return copy;
        }
        ArrayUtils.copyInto(elements, 0, array, 0, size);
        if (this.size < array.length) {
            array[this.size] = null;
        }
        return array;
    }

    @Override
    public final String toString() {
        return ListBuilderHelpers.subarrayToString(this.array, 0, this.size, this);
    }

    @Override
    public final ListIterator listIterator() {
        return this.listIterator(0);
    }

    @Override
    public final boolean add(Object element) {
        this.checkIsMutable();
        // Appends by opening one slot at the end.
        int index = this.size;
        ++this.modCount;
        this.makeRoomAt(index, 1);
        this.array[index] = element;
        return true;
    }

    @Override
    public final boolean addAll(Collection elements) {
        elements.getClass();
        this.checkIsMutable();
        int n = elements.size();
        this.insertCollection(this.size, elements, n);
        return n > 0;
    }

    @Override
    public final Object[] toArray() {
        // Returns a new array of length size.
        return ArrayUtils.copyOfRange(0, this.size, this.array);
    }
}

/*
 * Walks a list backwards using a forward ListIterator over its source. It swaps next with previous
 * and hasNext with hasPrevious, and mirrors indexes around size minus one. kind is fixed by the
 * constructor used. With 0, a MutableListHolder's delegate is iterated and can be changed through
 * add, set and remove. With 1, a MatchGroups source is iterated read-only, and those three calls
 * throw UnsupportedOperationException.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.List;
import java.util.ListIterator;

public final class ReadOnlyListIteratorView implements ListIterator, KMappedMarker {

    /**
     * Set to 0 by the MutableListHolder constructor and to 1 by the MatchGroups one; no other
     * value is ever assigned.
     */
    public final byte kind;
    /**
     * The list whose size drives the mirrored indexes; nextIndex and previousIndex cast it back to
     * its type.
     */
    public final Object instance;

    /**
     * Forward iterator over the backing list; each call on this view runs it in the opposite
     * direction.
     */
    public final ListIterator iterator;

    public ReadOnlyListIteratorView(MatchGroups list, int i) {
        this.kind = (byte) 1;
        this.instance = list;
        // The iterator walks the source field, while the index math uses the MatchGroups size; the
        // start comes from reversePosition applied to i.
        this.iterator = ((List) list.source).listIterator(ListUtils.reversePosition(i, list));
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        byte b = this.kind;
        ListIterator source = this.iterator;
        switch (b) {
            case 0:
                ListIterator listIterator = source;
                listIterator.add(obj);
                // Stepping back leaves the new element just before the reversed cursor, as
                // ListIterator.add requires. With [a,b,c] and the cursor before c, adding x gives
                // [a,b,x,c], and the next reversed next still returns b.
                listIterator.previous();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        // Moving forward in this view means moving backward in the source, so both branches read
        // hasPrevious.
        switch (this.kind) {
            case 0:
                return this.iterator.hasPrevious();
            default:
                return this.iterator.hasPrevious();
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        switch (this.kind) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                Object u = this.iterator.previous();
                return u;
            default:
                Object u2 = this.iterator.previous();
                return u2;
        }
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        int i = this.kind;
        ListIterator source = this.iterator;
        Object instance = this.instance;
        switch (i) {
            case 0:
                List i2 = (MutableListHolder) instance;
                // With size 3 and the source cursor at index 2 (previousIndex 1), the reversed
                // nextIndex is 3-1-1 = 1.
                return (i2.size() - 1) - source.previousIndex();
            default:
                List i3 = (MatchGroups) instance;
                return (i3.size() - 1) - source.previousIndex();
        }
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        switch (this.kind) {
            case 0:
                Object u = this.iterator.next();
                return u;
            default:
                Object u2 = this.iterator.next();
                return u2;
        }
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        int i = this.kind;
        ListIterator source = this.iterator;
        Object instance = this.instance;
        switch (i) {
            case 0:
                List i2 = (MutableListHolder) instance;
                // Mirror of nextIndex: a source nextIndex of 0 gives size-1, the last reversed
                // position.
                return (i2.size() - 1) - source.nextIndex();
            default:
                List i3 = (MatchGroups) instance;
                return (i3.size() - 1) - source.nextIndex();
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        byte b = this.kind;
        Object source = this.iterator;
        // The source's last returned element is the one this view last returned, so remove and set
        // act on the element the caller expects.
        switch (b) {
            case 0:
                ((ListIterator) source).remove();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        byte b = this.kind;
        Object source = this.iterator;
        switch (b) {
            case 0:
                ((ListIterator) source).set(obj);
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * The kind 0 view iterates the holder's delegate list, which it can change.
     */
    public ReadOnlyListIteratorView(MutableListHolder i, int i2) {
        this.kind = (byte) 0;
        this.instance = i;
        this.iterator = i.delegate.listIterator(ListUtils.reversePosition(i2, i));
    }
}

/*
 * Wraps another iterator in one of three modes, chosen by the constructor used. One mode skips the
 * first count elements, one pairs each element with its position, and one stops after count
 * elements. remaining holds the elements still to skip or to yield, or the next index to hand out.
 * remove always throws UnsupportedOperationException.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class WrappedIterator implements Iterator, KMappedMarker {
    public int remaining;
    public final byte kind;
    public final Iterator iterator;

    public WrappedIterator(CountedSequence sequence, byte tag) {
        // The tag argument is ignored; this constructor always selects the mode that yields at
        // most sequence.count elements, so count 2 over a, b, c yields a and b.
        this.kind = 2;
        this.remaining = sequence.count;
        this.iterator = sequence.sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        byte kind = this.kind;
        Iterator iterator = this.iterator;
        switch (kind) {
            case 0:
                // Skipping happens lazily on the first hasNext or next, and only once, because
                // remaining reaches 0. With count 2 over a, b, c, the first element returned is c.
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    remaining--;
                }
                return iterator.hasNext();
            case 1:
                return iterator.hasNext();
            default:
                return remaining > 0 && iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        byte kind = this.kind;
        Object obj = null;
        Iterator iterator = this.iterator;
        switch (kind) {
            case 0:
                while (this.remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    this.remaining--;
                }
                return iterator.next();
            case 1: {
                int i = this.remaining;
                this.remaining = i + 1;
                // After Integer.MAX_VALUE items the index wraps to a negative value, and overflow
                // is reported instead of returning that index.
                if (i < 0) {
                    ListFactory.throwIndexOverflow();
                    throw null;
                }
                Object next = iterator.next();
                return new IndexedItem(i, next);
            }
            default: {
                int i = this.remaining;
                // Once remaining is 0, no more elements are taken from the source, even if it has
                // more.
                if (i != 0) {
                    this.remaining = i - 1;
                    obj = iterator.next();
                } else {
                    ThrowHelper.throwNoSuchElement();
                }
                return obj;
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public WrappedIterator(Iterator iterator) {
        // remaining starts at 0, so positions begin at 0: x, y yields (0, x) and then (1, y).
        this.kind = 1;
        // getClass() makes a null iterator fail here with NullPointerException.
        iterator.getClass();
        this.iterator = iterator;
    }

    public WrappedIterator(CountedSequence sequence) {
        this.kind = 0;
        this.iterator = sequence.sequence.iterator();
        this.remaining = sequence.count;
    }
}

/*
 * Yields each char from first to last inclusive as a boxed Character, or none when first is
 * greater than last.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class CharRangeIterator implements Iterator, KMappedMarker {
    public int nextValue;
    public final int finalValue;
    public boolean hasNext;

    public CharRangeIterator(char first, char last) {
        this.finalValue = last;
        this.hasNext = Intrinsics.compare(first, last) <= 0;
        // For an empty range, nextValue is set to last, so next() takes the finalValue branch and
        // throws instead of running on.
        this.nextValue = !this.hasNext ? last : first;
    }

    @Override // java.util.Iterator
    public final Object next() {
        int current = this.nextValue;
        // Stopping at finalValue instead of incrementing past it keeps nextValue within char range
        // even when last is 0xFFFF. For 'a' to 'c', the calls return a, b and c, then clear
        // hasNext.
        if (current == this.finalValue) {
            if (!this.hasNext) {
                ThrowHelper.throwNoSuchElement();
                return null;
            }
            this.hasNext = false;
        } else {
            this.nextValue = current + 1;
        }
        return Character.valueOf((char) current);
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.hasNext;
    }
}

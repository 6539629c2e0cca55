/*
 * Read-only ListIterator over delegate that returns elements as Strings. Navigation and index
 * calls pass straight through, while add, remove and set always end in an exception.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
    /**
     * Must be set before use, because every method except add, remove and set reads it.
     */
    public ListIterator delegate;

    @Override // java.util.ListIterator
    public final void add(Object element) {
        // The cast runs first, so a non-String argument throws ClassCastException instead; null
        // passes the cast.
        String str = (String) element;
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Iterator, java.util.ListIterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override // java.util.Iterator, java.util.ListIterator
    public final Object next() {
        // A non-String element throws ClassCastException here, after the delegate has already
        // moved forward.
        return (String) this.delegate.next();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        return (String) this.delegate.previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override // java.util.Iterator, java.util.ListIterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void set(Object element) {
        String str = (String) element;
        throw new UnsupportedOperationException();
    }
}

/*
 * Wraps an iterator so that everything except remove passes straight through, including equals,
 * hashCode and toString.
 */
package unnamed;

import java.util.Iterator;

public final class GuardedIterator implements Iterator {
    public final GuardedCollection owner;
    public final Iterator iterator;


    public GuardedIterator(GuardedCollection collection, Iterator it) {
        this.owner = collection;
        this.iterator = it;
    }

    @Override
    public final boolean equals(Object paramObject) {
        return this.iterator.equals(paramObject);
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final int hashCode() {
        return this.iterator.hashCode();
    }

    @Override
    public final Object next() {
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        // The owner is told first, so its beforeRemove runs before the element is removed. If
        // beforeRemove throws, the element stays in place.
        this.owner.beforeRemove();
        this.iterator.remove();
    }

    @Override
    public final String toString() {
        return this.iterator.toString();
    }
}

/*
 * Read-only iterator over exactly one element, which may be null.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class SingleElementIterator implements Iterator<Object>, KMappedMarker {

    public final Object element;
    public boolean valueRequested;

    public SingleElementIterator(Object element) {
        this.element = element;
        this.valueRequested = true;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.valueRequested;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // A second call skips the element and goes to ThrowHelper.throwNoSuchElement; the null
        // return is reached only if that call returns normally.
        if (this.valueRequested) {
            this.valueRequested = false;
            return this.element;
        }
        ThrowHelper.throwNoSuchElement();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

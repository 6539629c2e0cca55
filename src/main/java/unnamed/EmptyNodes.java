/*
 * Shared stateless empty source: both splitting methods return the same singleton whatever n is,
 * and iteration yields nothing.
 */
package unnamed;

import kotlin.collections.EmptyIterator;

import java.util.Iterator;

public final class EmptyNodes implements SequenceSource, IterableSource {
    /**
     * The one instance every method hands back.
     */
    public static final EmptyNodes EMPTY = new EmptyNodes();

    @Override
    public SequenceSource left(int n) {
        return EMPTY;
    }

    @Override
    public SequenceSource right(int n) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}

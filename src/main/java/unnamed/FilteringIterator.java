/*
 * Lazily walks a source iterator in one of three ways chosen by the constructor. Mode 0 skips
 * leading items while a predicate holds and then passes every remaining item through. Mode 1
 * yields only items whose predicate result equals an expected boolean. Mode 2 yields items while a
 * predicate holds and stops for good at the first that fails. hasNext() and next() share a
 * one-item lookahead kept in nextValue and tracked by state, which the seek methods fill. remove()
 * always throws, since the view is read-only.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilteringIterator implements Iterator, KMappedMarker {
    /**
     * Holds the item found by a seek until next() hands it out; it is cleared afterwards so the
     * iterator keeps no reference to it.
     */
    public Object nextValue;
    public final byte mode;
    public final SequenceSource source;
    public final Iterator iterator;
    /**
     * A value of -1 means no lookahead is pending and 1 means nextValue holds an item. A value of
     * 0 means the source is finished in modes 1 and 2; in mode 0 it means the skipped prefix is
     * over and items come straight from the iterator.
     */
    public int state;

    public FilteringIterator(FilterSpec filterSpec) {
        this.mode = 0;
        this.source = filterSpec;
        CollectionSource collection = (CollectionSource) filterSpec.source;
        iterator = new CollectionSourceIterator(collection);
        this.state = -1;
    }

    public void seekNextMatch() {
        LineSequence sequence = (LineSequence) this.source;
        while (true) {
            Iterator iterator = this.iterator;
            if (!iterator.hasNext()) {
                break;
            }
            Object item = iterator.next();
            if (((Boolean) sequence.predicate.invoke(item)).booleanValue() == sequence.expectedResult) {
                this.nextValue = item;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    /**
     * Looks at exactly one item. A failing item is consumed, not returned, and ends iteration;
     * because state stays 0, no later call reads the source again.
     */
    public void seekNextByFunction() {
        Iterator iterator = this.iterator;
        if (iterator.hasNext()) {
            Object item = iterator.next();
            if (((Boolean) ((Function1) ((FilterSpec) this.source).predicate).invoke(item)).booleanValue()) {
                this.state = 1;
                this.nextValue = item;
                return;
            }
        }
        this.state = 0;
    }

    /**
     * Runs only while state is -1, which in mode 0 happens once per iteration. It discards items
     * while the predicate returns true and keeps the first false one as the lookahead.
     */
    public void seekNextNonMatch() {
        while (true) {
            Iterator iterator = this.iterator;
            if (!iterator.hasNext()) {
                break;
            }
            Object item = iterator.next();
            if (!((Boolean) ((DispatchFunction2) ((FilterSpec) this.source).predicate).invoke(item)).booleanValue()) {
                this.nextValue = item;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                if (this.state == -1) {
                    seekNextNonMatch();
                }
                // Once the skip is done, an item is available if one is pending or if the source
                // still has more.
                return this.state == 1 || iterator.hasNext();
            case 1:
                if (this.state == -1) {
                    seekNextMatch();
                }
                return this.state == 1;
            default:
                if (this.state == -1) {
                    seekNextByFunction();
                }
                return this.state == 1;
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                {
                    if (this.state == -1) {
                        seekNextNonMatch();
                    }
                    Object result;
                    if (this.state == 1) {
                        result = this.nextValue;
                        this.nextValue = null;
                        // Setting 0 rather than -1 stops any further skipping, so later calls take
                        // items straight from the iterator.
                        this.state = 0;
                    } else {
                        result = iterator.next();
                    }
                    return result;
                }
            case 1:
                {
                    if (this.state == -1) {
                        seekNextMatch();
                    }
                    Object result;
                    if (this.state != 0) {
                        result = this.nextValue;
                        this.nextValue = null;
                        // Resetting to -1 makes the next hasNext() or next() search for the
                        // following match.
                        this.state = -1;
                    } else {
                        // Reached only when the seek found nothing left to return.
                        ThrowHelper.throwNoSuchElement();
                        result = null;
                    }
                    return result;
                }
            default:
                {
                    if (this.state == -1) {
                        seekNextByFunction();
                    }
                    Object result;
                    if (this.state != 0) {
                        result = this.nextValue;
                        this.nextValue = null;
                        this.state = -1;
                    } else {
                        ThrowHelper.throwNoSuchElement();
                        result = null;
                    }
                    return result;
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * The marker byte is never read; it only selects this overload, which builds a mode 2 iterator
     * over the spec's own source.
     */
    public FilteringIterator(FilterSpec filterSpec, byte marker) {
        this.mode = 2;
        this.source = filterSpec;
        Iterator iter = ((SequenceSource) filterSpec.source).iterator();
        this.iterator = iter;
        this.state = -1;
    }

    public FilteringIterator(LineSequence sequence) {
        this.mode = 1;
        this.source = sequence;
        Iterator iter = sequence.source.iterator();
        this.iterator = iter;
        this.state = -1;
    }
}

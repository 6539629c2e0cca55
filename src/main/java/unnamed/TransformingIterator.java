/*
 * A read-only iterator with three behaviours chosen by its constructor. Mode 0 generates values:
 * the first comes from a Function0, each later one from a Function1 applied to the previous value,
 * and the first null ends the run. Mode 1 skips source elements until startIndex and then yields
 * until endIndex. Mode 2 passes each element and its running index to a Function2. position and
 * state mean different things in each mode, and both hasNext and next drive the same shared steps.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TransformingIterator implements Iterator, KMappedMarker {
    public final byte mode;
    public final SequenceSource source;
    public Object state;
    /**
     * In mode 0, position is -2 before the first value, -1 when the next value still needs
     * computing, 0 when the run has ended and 1 when a value is ready. In mode 1 it counts
     * consumed source elements, and in mode 2 it is the index of the next element.
     */
    public int position;

    @Override
    public final boolean hasNext() {
        byte mode = this.mode;
        boolean found = false;
        switch (mode) {
            case 0:
                // Computation is lazy: hasNext produces the next value only when none is pending.
                if (position < 0) {
                    advance();
                }
                return position == 1 ? true : found;
            case 1:
                {
                    IndexRangeSequence source = (IndexRangeSequence) this.source;
                    Iterator state = (Iterator) this.state;
                    // The skip also runs in hasNext, so the range is correct whichever of the two
                    // methods is called first.
                    while (position < source.startIndex && state.hasNext()) {
                        state.next();
                        position++;
                    }
                    // With startIndex 2 and endIndex 5, the first two elements are skipped and the
                    // elements at 2, 3 and 4 are yielded. position then reaches 5 and iteration
                    // stops, even if the source has more elements.
                    return position < source.endIndex && state.hasNext() ? true : found;
                }
            default:
                return ((Iterator) this.state).hasNext();
        }
    }

    @Override
    public final Object next() {
        byte mode = this.mode;
        SequenceSource source = this.source;
        Object o = null;
        switch (mode) {
            case 0:
                if (this.position < 0) {
                    advance();
                }
                if (this.position != 0) {
                    o = this.state;
                    o.getClass();
                    // Setting -1 marks the value as consumed, so the next call derives the
                    // following value from state.
                    this.position = -1;
                } else {
                    // Once the run has ended (position 0), next throws NoSuchElementException.
                    ArrayChecks.throwNoSuchElement();
                }
                return o;
            case 1:
                {
                    IndexRangeSequence range = (IndexRangeSequence) source;
                    Iterator state = (Iterator) this.state;
                    while (this.position < range.startIndex && state.hasNext()) {
                        state.next();
                        this.position++;
                    }
                    int position = this.position;
                    if (position < range.endIndex) {
                        position++;
                        this.position = position;
                        o = state.next();
                    } else {
                        ArrayChecks.throwNoSuchElement();
                    }
                    return o;
                }
            default:
                {
                    Function2 transform = (Function2) ((FilterSpec) source).function;
                    int index = this.position;
                    this.position = index + 1;
                    // After Integer.MAX_VALUE elements the index wraps negative, and the call
                    // throws instead of passing a negative index.
                    if (index < 0) {
                        MathUtils.throwIndexOverflow();
                        throw null;
                    }
                    return transform.invoke(index, ((Iterator) this.state).next());
                }
        }
    }

    @Override
    public final void remove() {
        switch (mode) {
            case 0:
                // All modes are read-only, so remove always throws.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public final void advance() {
        int position = this.position;
        FilterSpec source = (FilterSpec) this.source;
        Object o;
        // Only the first advance, at -2, calls the seed function; later calls feed the previous
        // non-null value to the step function.
        if (position == -2) {
            o = ((Function0) source.source).invoke();
        } else {
            Function1 nextFunction = (Function1) source.function;
            Object state = this.state;
            state.getClass();
            o = nextFunction.invoke(state);
        }
        this.state = o;
        // A null result ends the run (position 0); any other result is pending (position 1).
        this.position = o == null ? 0 : 1;
    }

    public TransformingIterator(IndexRangeSequence source) {
        this.mode = 1;
        this.source = source;
        this.state = source.source.iterator();
    }

    public TransformingIterator(FilterSpec source, byte mode) {
        this.mode = 0;
        this.source = source;
        // Starting at -2 makes the first hasNext or next call the seed.
        this.position = -2;
    }

    public TransformingIterator(FilterSpec source) {
        this.mode = 2;
        this.source = source;
        BaseSequence sequence = (BaseSequence) source.source;
        BaseSequenceIterator iterator = new BaseSequenceIterator(sequence);
        this.state = iterator;
    }
}

/*
 * Presents the half-open index range from startIndex up to endIndex of another sequence, checked
 * at construction. drop and take return narrowed ranges over the same source, or fall back to the
 * empty sequence or to this object when the count covers the whole range, and iteration goes
 * through TransformingIterator.
 */
package unnamed;

import java.util.Iterator;

public final class IndexRangeSequence implements SequenceSource, SliceableSequence {
    public final SequenceSource source;
    public final int startIndex;
    public final int endIndex;

    public IndexRangeSequence(SequenceSource sequeceSource, int i, int i2) {
        sequeceSource.getClass();
        this.source = sequeceSource;
        this.startIndex = i;
        this.endIndex = i2;
        // The checks run in order, so a negative start is reported before a negative end or a
        // reversed pair; throw null after each ErrorUtils.fail keeps the constructor from going
        // on.
        if (this.startIndex < 0) {
            ErrorUtils.fail(StringUtils2.concatInt(this.startIndex, "startIndex should be non-negative, but is "));
            throw null;
        } else if (this.endIndex < 0) {
            ErrorUtils.fail(StringUtils2.concatInt(this.endIndex, "endIndex should be non-negative, but is "));
            throw null;
        } else if (this.endIndex < this.startIndex) {
            ErrorUtils.fail(BufferMessageFormatter.concatTwoInts(this.endIndex, this.startIndex, "endIndex should be not less than startIndex, but was ", " < "));
            throw null;
        }
    }

    @Override
    public final SequenceSource drop(int i) {
        // With start 2 and end 7 (length 5), drop(3) gives 5..7 and drop(5) gives
        // EmptyNodes.EMPTY; a negative count that pushes the start below zero fails in the
        // constructor.
        return i >= this.endIndex - this.startIndex ? EmptyNodes.EMPTY : new IndexRangeSequence(this.source, this.startIndex + i, this.endIndex);
    }

    @Override
    public final SequenceSource take(int i) {
        // With start 2 and end 7, take(3) gives 2..5, while take(5) or more returns this object
        // unchanged.
        if (i >= this.endIndex - this.startIndex) {
            return this;
        }
        SequenceSource sequeceSource = this.source;
        int i2 = this.startIndex;
        return new IndexRangeSequence(sequeceSource, i2, i + i2);
    }

    @Override
    public final Iterator iterator() {
        return new TransformingIterator(this);
    }
}

/*
 * Splits an input sequence into the pieces between matches and yields each piece as an index
 * range. The matcher supplies the text, an optional piece limit, and getNextMatch, which returns a
 * start and length pair or null. state is -1 while the next piece is not yet computed, 1 when
 * nextMatch is ready, and 0 when exhausted. hasNext and next call advance lazily. next resets
 * state to -1, so each piece is computed exactly once.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

import kotlin.Pair;

public final class MatchIterator implements Iterator, KMappedMarker {
    public final MatchInput matcher;

    public int state = -1;
    public IndexRange nextMatch;
    public int nextStart;
    /**
     * Counts the pieces produced so far, checked only when the matcher limit is positive.
     */
    public int foundCount;
    public int searchPos;

    public MatchIterator(final MatchInput matcher) {
        this.matcher = matcher;
        this.state = -1;
        this.searchPos = this.nextStart = ListFactory.coerceIn(0, 0, matcher.input.length());
    }

    public final void advance() {
        final CharSequence dropped = this.matcher.input;
        if (this.searchPos < 0) {
            this.state = 0;
            this.nextMatch = null;
        } else {
            if (this.matcher.limit > 0) {
                ++this.foundCount;
                // With limit 2, the second advance stops searching and returns everything from
                // nextStart to the last index as the final piece.
                if (this.foundCount >= this.matcher.limit) {
                    this.nextMatch = new IndexRange(this.nextStart, StringUtils3.lastIndex(dropped), 1);
                    this.searchPos = -1;
                    this.state = 1;
                    return;
                }
            }
            // Reached after an empty match at the end pushed searchPos past the length; the
            // remaining tail becomes the final piece.
            if (this.searchPos > dropped.length()) {
                this.nextMatch = new IndexRange(this.nextStart, StringUtils3.lastIndex(dropped), 1);
                this.searchPos = -1;
            } else {
                final Pair found = (Pair) this.matcher.getNextMatch.invoke(dropped, this.searchPos);
                final Pair pair = found;
                if (pair == null) {
                    // No further match, so the rest of the text forms the last piece and searchPos
                    // of -1 ends iteration on the next advance.
                    this.nextMatch = new IndexRange(this.nextStart, StringUtils3.lastIndex(dropped), 1);
                    this.searchPos = -1;
                } else {
                    final int first = ((Number) pair.getFirst()).intValue();
                    final int len = ((Number) pair.getSecond()).intValue();
                    // For input "a,b" with a match at 1 of length 1 and nextStart 0, this piece
                    // runs from 0 up to 1, and the next piece starts at 2.
                    this.nextMatch = ListFactory.until(this.nextStart, first);
                    this.nextStart = first + len;
                    // An empty match must still move the search forward.
                    this.searchPos = this.nextStart + ((len == 0) ? 1 : 0);
                }
            }
            this.state = 1;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            this.advance();
        }
        return (boolean)(this.state == 1);
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            this.advance();
        }
        if (this.state == 0) {
            ThrowHelper.throwNoSuchElement();
            return null;
        }
        final IndexRange nextItem = this.nextMatch;
        this.nextMatch = null;
        this.state = -1;
        return nextItem;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

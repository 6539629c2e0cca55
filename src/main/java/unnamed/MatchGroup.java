/*
 * Immutable pair of matched text and its index range, compared on both parts.
 */
package unnamed;

import kotlin.ranges.IntRange;

public final class MatchGroup {

    public final String value;

    public final IntRange range;

    public MatchGroup(String value, IntRange range) {
        this.value = value;
        this.range = range;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise both value and range must be equal.
        if (this != other) {
            return (other instanceof MatchGroup) && this.value.equals(((MatchGroup) other).value) && this.range.equals(((MatchGroup) other).range);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the value's hash plus the range's hash; for value "a" (hash 97)
        // that is 3007 plus the range hash.
        return this.range.hashCode() + (this.value.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ')';
    }
}

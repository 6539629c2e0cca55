/*
 * BiConsumer that adds an element to one of several Guava containers, chosen by the kind byte: a
 * Bloom filter, an immutable list, set, range set or sorted set builder, or a StatsAccumulator.
 * Its shape matches the accumulator of a collector, where the first argument is the container
 * being filled.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Range;
import com.google.common.hash.BloomFilter;
import com.google.common.math.StatsAccumulator;

import java.util.function.BiConsumer;

public final class BuilderAccumulator implements BiConsumer {
    public final byte kind;

    public BuilderAccumulator(byte b) {
        this.kind = b;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            // Each branch casts obj to the container for its kind, so a mismatched container fails
            // with ClassCastException.
            case 0:
                ((BloomFilter) obj).put(obj2);
                return;
            case 1:
                ((ImmutableList.Builder) obj).add(obj2);
                return;
            case 2:
                ((ImmutableSet.Builder) obj).add(obj2);
                return;
            case 3:
                ((ImmutableRangeSet.Builder) obj).add((Range) obj2);
                return;
            case 4:
                ((ImmutableSortedSet.Builder) obj).add(obj2);
                return;
            // Kind 5 merges every statistic of the second accumulator into the first.
            case 5:
                ((StatsAccumulator) obj).addAll((StatsAccumulator) obj2);
                return;
            // Kinds 6 and above, and negative kinds, add one number as a double; for example,
            // Integer 3 is recorded as 3.0.
            default:
                ((StatsAccumulator) obj).add(((Number) obj2).doubleValue());
                return;
        }
    }
}

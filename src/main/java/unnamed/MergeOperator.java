/*
 * Combines two partial accumulators of one Guava type, picked by kind, by folding the second into
 * the first. Most kinds change first and return it, so the caller gets first back modified. Kinds
 * 3 and 5 return whatever the builder's own method returns. Kind 12 merges nothing and always
 * throws with both values. Every kind above 12, or negative, is treated as an
 * ImmutableTable.Builder merge.
 */
package unnamed;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Multiset;
import com.google.common.hash.BloomFilter;
import com.google.common.math.StatsAccumulator;

import java.util.Arrays;
import java.util.function.BinaryOperator;

public final class MergeOperator implements BinaryOperator {
    public final byte kind;

    public MergeOperator(byte kind) {
        this.kind = kind;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // BloomFilter.putAll needs filters with matching settings and throws
                // IllegalArgumentException otherwise; when it succeeds, first holds the union.
                BloomFilter bloomFilter = (BloomFilter) first;
                int bloomFilterField = BloomFilter.h;
                bloomFilter.putAll((BloomFilter) second);
                return bloomFilter;
            case 1:
                ImmutableBiMap.Builder biMapBuilder = (ImmutableBiMap.Builder) first;
                biMapBuilder.e((ImmutableBiMap.Builder) second);
                return biMapBuilder;
            case 2:
                ImmutableRangeSet.Builder rangeSetBuilder = (ImmutableRangeSet.Builder) first;
                ImmutableRangeSet.Builder otherRangeSetBuilder = (ImmutableRangeSet.Builder) second;
                // getClass here only forces a NullPointerException when first is null, before the
                // second builder is read.
                rangeSetBuilder.getClass();
                rangeSetBuilder.addAll(otherRangeSetBuilder.a);
                return rangeSetBuilder;
            case 3:
                return ((ImmutableSet.Builder) first).d((ImmutableSet.Builder) second);
            case 4:
                ImmutableRangeMap.Builder rangeMapBuilder = (ImmutableRangeMap.Builder) first;
                ImmutableRangeMap.Builder otherRangeMapBuilder = (ImmutableRangeMap.Builder) second;
                rangeMapBuilder.a.addAll(otherRangeMapBuilder.a);
                return rangeMapBuilder;
            case 5:
                return ((ImmutableMap.Builder) first).b((ImmutableMap.Builder) second);
            case 6:
                ImmutableSortedSet.Builder sortedSetBuilder = (ImmutableSortedSet.Builder) first;
                sortedSetBuilder.e((ImmutableSortedSet.Builder) second);
                return sortedSetBuilder;
            case 7:
                // The variable is declared as the ImmutableMultimap.Builder supertype, but the
                // casts still require ImmutableListMultimap.Builder arguments.
                ImmutableMultimap.Builder listMultimapBuilder = (ImmutableListMultimap.Builder) first;
                listMultimapBuilder.a((ImmutableListMultimap.Builder) second);
                return listMultimapBuilder;
            case 8:
                ImmutableMultimap.Builder setMultimapBuilder = (ImmutableSetMultimap.Builder) first;
                setMultimapBuilder.a((ImmutableSetMultimap.Builder) second);
                return setMultimapBuilder;
            case 9:
                ImmutableSortedMap.Builder sortedMapBuilder = (ImmutableSortedMap.Builder) first;
                ImmutableSortedMap.Builder otherSortedMapBuilder = (ImmutableSortedMap.Builder) second;
                // c serves as the count of filled slots in both parallel arrays f and g, so the
                // merge appends second's first c entries after first's. With c of 3 and 2 and an f
                // length of 4, required is 5, and both arrays grow before copying.
                int required = sortedMapBuilder.c + otherSortedMapBuilder.c;
                Object[] keys = sortedMapBuilder.f;
                if (required > keys.length) {
                    int newCapacity = ImmutableCollection.Builder.a(keys.length, required);
                    // f and g are resized together to the same capacity so they stay parallel,
                    // even though the check reads only f.length.
                    sortedMapBuilder.f = Arrays.copyOf(sortedMapBuilder.f, newCapacity);
                    sortedMapBuilder.g = Arrays.copyOf(sortedMapBuilder.g, newCapacity);
                }
                // Entries land at indices c through c plus second's c minus one, which is 3 and 4
                // in the example above; nothing here sorts or checks for duplicates.
                System.arraycopy(otherSortedMapBuilder.f, 0, sortedMapBuilder.f, sortedMapBuilder.c, otherSortedMapBuilder.c);
                System.arraycopy(otherSortedMapBuilder.g, 0, sortedMapBuilder.g, sortedMapBuilder.c, otherSortedMapBuilder.c);
                sortedMapBuilder.c += otherSortedMapBuilder.c;
                return sortedMapBuilder;
            case 10:
                Multiset multiset = (Multiset) first;
                int sortedMultisetField = ImmutableSortedMultiset.g;
                // Multiset.addAll adds each occurrence, so an element counted twice in each input
                // ends with a count of four.
                multiset.addAll((Multiset) second);
                return multiset;
            // StatsAccumulator.addAll folds second's count, mean and other moments into first.
            case 11:
                ((StatsAccumulator) first).addAll((StatsAccumulator) second);
                return (StatsAccumulator) first;
            case 12:
                // For example, first 1 and second 2 give "Conflicting values 1 and 2".
                throw new IllegalStateException("Conflicting values " + first + " and " + second);
            default:
                ImmutableTable.Builder tableBuilder = (ImmutableTable.Builder) first;
                ImmutableTable.Builder otherTableBuilder = (ImmutableTable.Builder) second;
                tableBuilder.a.addAll(otherTableBuilder.a);
                return tableBuilder;
        }
    }
}

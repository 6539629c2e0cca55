/*
 * Collection view of a regex match's groups, where index 0 is the whole match and each group is
 * built on demand from the Matcher. The size is groupCount plus one, so it is never empty.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

public final class MatchGroupSet extends BaseCollection {
    public final RegexMatch source;

    public MatchGroupSet(RegexMatch source) {
        this.source = source;
    }

    public MatchGroup getGroup(int index) {
        Matcher matcher = this.source.matcher;
        IntRange range = MathUtils.until(matcher.start(index), matcher.end(index));
        // Matcher gives start -1 for a group that took no part in the match; a negative first
        // bound yields null rather than a group.
        return range.first >= 0 ? new MatchGroup((String) Objects.requireNonNull(matcher.group(index)), range) : null;
    }

    @Override
    public boolean contains(Object element) {
        // A non-null element that is not a MatchGroup gives false at once; null and MatchGroup
        // elements go on to the base check.
        return !(element == null ? false : !(element instanceof MatchGroup)) ? super.contains((MatchGroup) element) : false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getSize() {
        return this.source.matcher.groupCount() + 1;
    }

    @Override
    public Iterator iterator() {
        IntRange indices = MathUtils.indices(this);
        CollectionSource groups = CollectionsKt.map(new SequenceAdapter(indices, (byte) 1), new MultiFunction(this, (byte) 23));
        return new MappedIterator(groups);
    }
}

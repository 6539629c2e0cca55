/*
 * Wraps a map of tags, with equality and hash taken from the map alone, so two TagSets over
 * different Map classes with equal entries are equal.
 */
package unnamed;

import kotlin.collections.EmptyMap;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class TagSet {
    public static final TagSet EMPTY;
    public final Map tags;

    static {
        // EMPTY reuses Kotlin's shared EmptyMap, so it equals any TagSet built over an empty map.
        EmptyMap emptyMap = EmptyMap.INSTANCE;
        EMPTY = new TagSet(emptyMap);
    }

    public TagSet(Map map) {
        this.tags = map;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TagSet) {
            return Intrinsics.areEqual(this.tags, ((TagSet) other).tags);
        }
        return false;
    }

    public final int hashCode() {
        return this.tags.hashCode();
    }

    public final String toString() {
        return LayoutUtils.appendAndClose(new StringBuilder("Tags(tags="), this.tags, ')');
    }
}

/*
 * Shared, always-empty QueryParser that reports no entries and case insensitivity. It counts any
 * QueryParser whose isEmpty returns true as equal.
 */
package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public final class EmptyParameters implements QueryParser {
    public static final EmptyParameters INSTANCE = new EmptyParameters();

    @Override
    public final boolean isCaseInsensitive() {
        return true;
    }

    @Override
    public final Set entries() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the other side being empty, not on its class.
        return (obj instanceof QueryParser) && ((QueryParser) obj).isEmpty();
    }

    @Override
    public final void forEach(Function2 function2) {
        SharedUtils.forEachEntry(this, function2);
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final String toString() {
        return "Parameters " + EmptySet.INSTANCE;
    }
}

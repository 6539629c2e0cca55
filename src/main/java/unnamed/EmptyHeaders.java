/*
 * Shared header source with no entries: get returns null for every name and entries is the empty
 * set. It reports case-insensitive matching, hands forEach to the shared helper, and prints as
 * "Headers " followed by the empty set.
 */
package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public final class EmptyHeaders implements HeaderSource {
    public static final EmptyHeaders INSTANCE;

    static {
        INSTANCE = new EmptyHeaders();
    }

    @Override
    public final boolean isCaseInsensitive() {
        return true;
    }

    @Override
    public final Set entries() {
        return EmptySet.EMPTY;
    }

    @Override
    public final void forEach(Function2 body) {
        SharedUtils.forEachEntry(this, body);
    }

    @Override
    public final String get(String name) {
        return null;
    }

    @Override
    public final String toString() {
        return "Headers " + EmptySet.EMPTY;
    }
}

/*
 * Wraps a map of string keys; equality, hash code and text all come from that map, and EMPTY is
 * built from ja0.b.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public final class Parameters implements Iterable, KMappedMarker {
    public static final Parameters EMPTY = new Parameters(ja0.b);
    public final Map entries;

    public Parameters(Map map) {
        this.entries = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Parameters) {
            return Intrinsics.areEqual(this.entries, ((Parameters) obj).entries);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode();
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Copies the entries into a new list of key and value pairs, so later changes to the map
        // are not seen by the iterator. Only null values become pairs here. The first non-null
        // value sends control to KindDispatcher.throwClassCast, and the method then returns null
        // instead of an iterator.
        Map map = this.entries;
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            if (entry.getValue() == null) {
                arrayList.add(new Pair(str, null));
                continue;
            }
            KindDispatcher.throwClassCast();
            return null;
        }
        return arrayList.iterator();
    }

    @Override
    public final String toString() {
        return LayoutUtils.appendClosing(new StringBuilder("Parameters(entries="), this.entries, ')');
    }
}

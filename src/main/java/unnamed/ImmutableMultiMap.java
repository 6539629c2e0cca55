/*
 * Stores a String-to-list-of-Strings map, copied once at construction, and exposes it read-only.
 * entries returns an unmodifiable view, get returns a key's first value, and forEach walks each
 * key with its list. equals and hashCode depend only on entries, so instances with equal contents
 * compare equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;

public abstract class ImmutableMultiMap implements StringMap {
    public final Map map;

    /**
     * Copies each list element by element into a new ArrayList sized to the source, so later
     * changes to the caller's lists do not show here. A key or element that is not a String throws
     * ClassCastException.
     */
    public ImmutableMultiMap(Map map) {
        Set<Map.Entry> entrySet = map.entrySet();
        Map stringKeyedMap = new StringKeyedMap();
        for (Map.Entry entry : entrySet) {
            String key = (String) entry.getKey();
            int size = ((List) entry.getValue()).size();
            List values = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                values.add((String) ((List) entry.getValue()).get(i));
            }
            stringKeyedMap.put(key, values);
        }
        this.map = stringKeyedMap;
    }

    @Override
    public final boolean hasEntries() {
        return true;
    }

    @Override
    public final Set entries() {
        Set entrySet = this.map.entrySet();
        entrySet.getClass();
        Set unmodifiableSet = Collections.unmodifiableSet(entrySet);
        unmodifiableSet.getClass();
        return unmodifiableSet;
    }

    @Override
    public final void forEach(Function2 function2) {
        for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            function2.invoke((String) entry.getKey(), (List) entry.getValue());
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final String get(String str) {
        // An absent key gives null; otherwise the result comes from ListUtils.firstOrNull on the
        // stored list.
        List list = (List) this.map.get(str);
        if (list != null) {
            return (String) ListUtils.firstOrNull(list);
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringMap)) {
            return false;
        }
        StringMap stringMap = (StringMap) obj;
        if (true == stringMap.hasEntries() && entries().equals(stringMap.entries())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 is the hash of Boolean true and 961 is 31 squared, which folds the constant
        // hasEntries flag into the entries hash; an empty map hashes to 0 + 1231 * 961 = 1182991.
        return entries().hashCode() + ((true ? 1231 : 1237) * 961);
    }
}

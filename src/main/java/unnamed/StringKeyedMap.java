/*
 * A Map from String keys to non-null values, backed by a LinkedHashMap whose keys are wrapped in
 * StringKey, so iteration follows insertion order and key matching follows StringKey's equality.
 * Lookups with non-String keys return false or null instead of throwing, while put and putAll
 * reject null keys and values with NullPointerException. entrySet and keySet wrap the backing
 * views in MappedSet, using a pair of DispatchFunction2 objects tagged 9 and 10, or 11 and 12.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class StringKeyedMap implements Map, MutableMapMarker {
    public final LinkedHashMap entries = new LinkedHashMap();

    @Override // java.util.Map
    public final void clear() {
        this.entries.clear();
    }

    @Override // java.util.Map
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            // Every lookup wraps the key in a new StringKey, so StringKey's equals and hashCode
            // decide whether a key matches.
            return this.entries.containsKey(new StringKey((String) key));
        }
        return false;
    }

    @Override // java.util.Map
    public final boolean containsValue(Object value) {
        // Null values can never be stored, so false is returned without scanning the entries.
        if (value == null) {
            return false;
        }
        return this.entries.containsValue(value);
    }

    @Override // java.util.Map
    public final Set entrySet() {
        return new MappedSet(this.entries.entrySet(), new DispatchFunction2((byte) 9), new DispatchFunction2((byte) 10));
    }

    @Override // java.util.Map
    public final boolean equals(Object other) {
        // Only another StringKeyedMap with equal backing entries counts as equal; a plain Map with
        // the same contents does not.
        if (other == null || !(other instanceof StringKeyedMap)) {
            return false;
        }
        return ((StringKeyedMap) other).entries.equals(this.entries);
    }

    @Override // java.util.Map
    public final Object get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return this.entries.get(new StringKey((String) key));
    }

    @Override // java.util.Map
    public final int hashCode() {
        return this.entries.hashCode();
    }

    @Override // java.util.Map
    public final boolean isEmpty() {
        return this.entries.isEmpty();
    }

    @Override // java.util.Map
    public final Set keySet() {
        return new MappedSet(this.entries.keySet(), new DispatchFunction2((byte) 11), new DispatchFunction2((byte) 12));
    }

    @Override // java.util.Map
    public final Object put(Object key, Object value) {
        // A non-String key throws ClassCastException here, and the getClass calls throw
        // NullPointerException for a null key or value.
        String name = (String) key;
        name.getClass();
        value.getClass();
        return this.entries.put(new StringKey(name), value);
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        map.getClass();
        // Entries are stored one at a time, so an invalid entry partway through leaves the earlier
        // entries already stored.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            name.getClass();
            value.getClass();
            this.entries.put(new StringKey(name), value);
        }
    }

    @Override // java.util.Map
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return this.entries.remove(new StringKey((String) key));
    }

    @Override // java.util.Map
    public final int size() {
        return this.entries.size();
    }

    @Override // java.util.Map
    public final Collection values() {
        // The backing values view is returned directly, so removing through it also removes
        // entries from this map.
        return this.entries.values();
    }
}

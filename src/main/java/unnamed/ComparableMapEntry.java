/*
 * A mutable map entry that sorts by key and reports equality and hash per the Map.Entry contract.
 * This lets it compare equal to any other Map.Entry with the same key and value. Writes through
 * setValue first ask the owning SortedEntryMap to confirm it can still be changed.
 */
package unnamed;

import java.util.Map;

public final class ComparableMapEntry implements Map.Entry, Comparable {

    /**
     * Must be non-null for compareTo, although equals and hashCode handle a null key.
     */
    public final Comparable key;

    public Object value;

    public final SortedEntryMap map;

    public ComparableMapEntry(SortedEntryMap sortedMap, Comparable obj, Object obj2) {
        this.map = sortedMap;
        this.key = obj;
        this.value = obj2;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // The argument is cast to ComparableMapEntry, so comparing with any other entry type
        // throws ClassCastException.
        return this.key.compareTo((Comparable) ((ComparableMapEntry) obj).key);
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object obj2 = this.key;
        if (obj2 == null ? key == null : obj2.equals(key)) {
            Object obj3 = this.value;
            Object value = entry.getValue();
            if (obj3 == null ? value == null : obj3.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        Object obj = this.key;
        int iHashCode = 0;
        int iHashCode2 = obj != null ? obj.hashCode() : 0;
        Object obj2 = this.value;
        if (obj2 != null) {
            iHashCode = obj2.hashCode();
        }
        // Key hash XOR value hash; for example a null key and a null value give 0 ^ 0 = 0.
        return iHashCode2 ^ iHashCode;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // The check runs before the write, so a rejected call leaves the old value in place.
        this.map.checkMutable();
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    public final String toString() {
        return this.key + "=" + this.value;
    }
}

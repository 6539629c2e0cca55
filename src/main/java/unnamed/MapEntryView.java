/*
 * Live Map.Entry for one slot of a MapStore, reading and writing the store's keys and values
 * arrays at a fixed index. It records the store's modCount when created, and every read or write
 * checks it first, so the entry fails fast with ConcurrentModificationException once the store's
 * count has moved.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry, MutableMapEntry {
    public final MapStore map;
    public final int index;
    public final int expectedModCount;

    public MapEntryView(MapStore map, int index) {
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            if (Intrinsics.areEqual(entry.getKey(), this.getKey()) && Intrinsics.areEqual(entry.getValue(), this.getValue())) {
                return true;
            }
        }

        return false;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public Object getKey() {
        this.checkForComodification();
        return this.map.keys[this.index];
    }

    @Override
    public Object getValue() {
        this.checkForComodification();
        Object[] values = this.map.values;
        // Throws NullPointerException if the values array has not been allocated yet.
        values.getClass();
        return values[this.index];
    }

    @Override
    public int hashCode() {
        Object key = this.getKey();
        int valueHash = 0;
        // A null key or value counts as 0 and the two hashes are XORed, as Map.Entry requires; key
        // hash 97 with a null value gives 97.
        int keyHash = key != null ? key.hashCode() : 0;
        Object value = this.getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        return keyHash ^ valueHash;
    }

    @Override
    public Object setValue(Object newValue) {
        this.checkForComodification();
        this.map.checkMutable();
        Object[] values = this.map.values;
        // The values array is created lazily, sized to the keys array, on the first write through
        // an entry.
        if (values == null) {
            MapStore store = this.map;
            int capacity = store.keys.length;
            if (capacity < 0) {
                ArrayChecks.throwIllegalArgument("capacity must be non-negative.");
                return null;
            }

            values = new Object[capacity];
            store.values = values;
        }

        int position = this.index;
        Object oldValue = values[position];
        // This method's write leaves modCount unchanged, so the entry stays usable after its own
        // setValue.
        values[position] = newValue;
        return oldValue;
    }

    @Override
    public String toString() {
        return "" + this.getKey() + '=' + this.getValue();
    }
}

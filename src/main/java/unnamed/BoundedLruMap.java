/*
 * Keeps a size-capped LinkedHashMap of String keys whose cap and value type depend on mode. Even
 * modes 0, 2 and 4 hold LinkedHashMap values, while 1, 3 and every other byte hold Boolean values.
 * The caps are static limits on Ext, Fat and Ntfs, read again at each insertion, so a changed
 * limit applies from the next put. Lookup and removal methods check the runtime types of the key
 * and value first. On a mismatch they answer as for a missing entry and never reach the backing
 * map.
 */
package unnamed;

import com.torbera.filesystems.fs.ext.Ext;
import com.torbera.filesystems.fs.fat.Fat;
import com.torbera.filesystems.fs.ntfs.Ntfs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * With the access-order flag set, each successful get or getOrDefault moves its entry to the tail,
 * so removeEldestEntry drops the least recently used entry. Without the flag, the oldest insertion
 * goes first.
 */
@SuppressWarnings("unchecked")
public final class BoundedLruMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Chooses both the size limit in removeEldestEntry and the value type that the lookup methods
     * accept, and is fixed at construction.
     */
    public final byte mode;

    /**
     * The first three arguments go unchanged to LinkedHashMap as initial capacity, load factor and
     * access-order flag.
     */
    public BoundedLruMap(int i, float f, boolean z, byte mode) {
        super(i, f, z);
        this.mode = mode;
    }

    /**
     * LinkedHashMap calls this after each insertion of a new key, and returning true evicts the
     * head entry. The test is size greater than the limit, with one eviction per insertion, so a
     * map with limit 100 that reaches 101 entries drops back to 100. If the limit is lowered below
     * the current size, say 200 entries against a limit of 100, each insert adds one entry and
     * evicts one, so the map stops growing but does not shrink. A limit of zero or below empties
     * the map after every insert.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry<K, V> entry) {
        boolean z;
        switch (this.mode) {
            // Modes 0 and 1 use the Ext directory and file limits, 2 and 3 the Fat ones, and 4 the
            // Ntfs directory size.
            case (byte) 0:
                if (super.size() <= Ext.dirCacheSize) {
                    z = false;
                    break;
                }
                z = true;
                break;
            case (byte) 1:
                if (super.size() <= Ext.fileCacheLimit) {
                    z = false;
                    break;
                }
                z = true;
                break;
            case (byte) 2:
                if (super.size() <= Fat.dirCacheSize) {
                    z = false;
                    break;
                }
                z = true;
                break;
            case (byte) 3:
                if (super.size() <= Fat.fileCacheLimit) {
                    z = false;
                    break;
                }
                z = true;
                break;
            case (byte) 4:
                if (super.size() <= Ntfs.dirCacheSize) {
                    z = false;
                    break;
                }
                z = true;
                break;
            // Every other mode value, 5 included, uses Ntfs.dirCacheLimit.
            default:
                if (super.size() <= Ntfs.dirCacheLimit) {
                    z = false;
                    break;
                }
                z = true;
                break;
        }
        return z;
    }

    /**
     * The switch has only a default branch, so every mode behaves alike: a non-String key, null
     * included, gives false.
     */
    @Override
    public final boolean containsKey(Object obj) {
        boolean z;
        switch (this.mode) {
            default:
                if (!(obj instanceof String)) {
                    z = false;
                    break;
                }
                z = super.containsKey((String) obj);
                break;
        }
        return z;
    }

    /**
     * Even modes 0, 2 and 4 search only for LinkedHashMap values and the rest only for Boolean
     * values; any other value type, or null, gives false.
     */
    @Override
    public final boolean containsValue(Object obj) {
        boolean z;
        switch (this.mode) {
            case (byte) 0:
                if (!(obj instanceof LinkedHashMap)) {
                    z = false;
                    break;
                }
                z = super.containsValue((LinkedHashMap) obj);
                break;
            case (byte) 1:
                if (!(obj instanceof Boolean)) {
                    z = false;
                    break;
                }
                z = super.containsValue((Boolean) obj);
                break;
            case (byte) 2:
                if (!(obj instanceof LinkedHashMap)) {
                    z = false;
                    break;
                }
                z = super.containsValue((LinkedHashMap) obj);
                break;
            case (byte) 3:
                if (!(obj instanceof Boolean)) {
                    z = false;
                    break;
                }
                z = super.containsValue((Boolean) obj);
                break;
            case (byte) 4:
                if (!(obj instanceof LinkedHashMap)) {
                    z = false;
                    break;
                }
                z = super.containsValue((LinkedHashMap) obj);
                break;
            default:
                if (!(obj instanceof Boolean)) {
                    z = false;
                    break;
                }
                z = super.containsValue((Boolean) obj);
                break;
        }
        return z;
    }

    /**
     * A non-String key returns null without touching the map, so access order is left unchanged. A
     * String key goes to LinkedHashMap.get, which also returns null for an absent key, so null
     * alone does not show whether the key is present. The cast to the mode's value type throws
     * ClassCastException if a value of the other type was stored.
     */
    @Override
    public final V get(Object obj) {
        Object obj2 = null;
        switch (this.mode) {
            case (byte) 0:
                if (obj instanceof String) {
                    obj2 = (LinkedHashMap) super.get((String) obj);
                    break;
                }
                break;
            case (byte) 1:
                if (obj instanceof String) {
                    obj2 = (Boolean) super.get((String) obj);
                    break;
                }
                break;
            case (byte) 2:
                if (obj instanceof String) {
                    obj2 = (LinkedHashMap) super.get((String) obj);
                    break;
                }
                break;
            case (byte) 3:
                if (obj instanceof String) {
                    obj2 = (Boolean) super.get((String) obj);
                    break;
                }
                break;
            case (byte) 4:
                if (obj instanceof String) {
                    obj2 = (LinkedHashMap) super.get((String) obj);
                    break;
                }
                break;
            default:
                if (obj instanceof String) {
                    obj2 = (Boolean) super.get((String) obj);
                    break;
                }
                break;
        }
        return (V) obj2;
    }

    /**
     * Unlike get, no cast is applied here, and a non-String key yields the supplied default.
     */
    @Override
    public final V getOrDefault(Object obj, V obj2) {
        V obj3 = obj2;
        switch (this.mode) {
            case (byte) 0:
                if (obj instanceof String) {
                    return super.getOrDefault((String) obj, obj2);
                }
                break;
            case (byte) 1:
                if (obj instanceof String) {
                    return super.getOrDefault((String) obj, obj2);
                }
                break;
            case (byte) 2:
                if (obj instanceof String) {
                    return super.getOrDefault((String) obj, obj2);
                }
                break;
            case (byte) 3:
                if (obj instanceof String) {
                    return super.getOrDefault((String) obj, obj2);
                }
                break;
            case (byte) 4:
                if (obj instanceof String) {
                    return super.getOrDefault((String) obj, obj2);
                }
                break;
            default:
                if (obj instanceof String) {
                    return super.getOrDefault((String) obj, obj2);
                }
                break;
        }
        return obj3;
    }

    /**
     * Removes only when the key is a String and the value has the mode's value type and equals the
     * stored one. In mode 1, for example, a LinkedHashMap value gives false even when the key
     * exists.
     */
    @Override
    public final boolean remove(Object obj, Object obj2) {
        boolean z;
        switch (this.mode) {
            case (byte) 0:
                if ((obj instanceof String) && (obj2 instanceof LinkedHashMap)) {
                    z = super.remove((String) obj, (LinkedHashMap) obj2);
                    break;
                }
                z = false;
                break;
            case (byte) 1:
                if ((obj instanceof String) && (obj2 instanceof Boolean)) {
                    z = super.remove((String) obj, (Boolean) obj2);
                    break;
                }
                z = false;
                break;
            case (byte) 2:
                if ((obj instanceof String) && (obj2 instanceof LinkedHashMap)) {
                    z = super.remove((String) obj, (LinkedHashMap) obj2);
                    break;
                }
                z = false;
                break;
            case (byte) 3:
                if ((obj instanceof String) && (obj2 instanceof Boolean)) {
                    z = super.remove((String) obj, (Boolean) obj2);
                    break;
                }
                z = false;
                break;
            case (byte) 4:
                if ((obj instanceof String) && (obj2 instanceof LinkedHashMap)) {
                    z = super.remove((String) obj, (LinkedHashMap) obj2);
                    break;
                }
                z = false;
                break;
            default:
                if ((obj instanceof String) && (obj2 instanceof Boolean)) {
                    z = super.remove((String) obj, (Boolean) obj2);
                    break;
                }
                z = false;
                break;
        }
        return z;
    }

    /**
     * Returns the removed value, or null both for a non-String key and for an absent key. Removal
     * never triggers removeEldestEntry.
     */
    @Override
    public final V remove(Object obj) {
        Object obj2 = null;
        switch (this.mode) {
            case (byte) 0:
                if (obj instanceof String) {
                    obj2 = (LinkedHashMap) super.remove((String) obj);
                    break;
                }
                break;
            case (byte) 1:
                if (obj instanceof String) {
                    obj2 = (Boolean) super.remove((String) obj);
                    break;
                }
                break;
            case (byte) 2:
                if (obj instanceof String) {
                    obj2 = (LinkedHashMap) super.remove((String) obj);
                    break;
                }
                break;
            case (byte) 3:
                if (obj instanceof String) {
                    obj2 = (Boolean) super.remove((String) obj);
                    break;
                }
                break;
            case (byte) 4:
                if (obj instanceof String) {
                    obj2 = (LinkedHashMap) super.remove((String) obj);
                    break;
                }
                break;
            default:
                if (obj instanceof String) {
                    obj2 = (Boolean) super.remove((String) obj);
                    break;
                }
                break;
        }
        return (V) obj2;
    }
}

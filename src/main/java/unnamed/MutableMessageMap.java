/*
 * LinkedHashMap that can be frozen: clear, put, putAll and remove all call checkMutable first.
 * EMPTY is a shared instance frozen in the static initializer. Equality and hashing go by content,
 * with byte[] values compared and hashed by their bytes rather than by identity. put and putAll
 * reject null keys and values, and deepCopy clones byte arrays so the copy shares none of them.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MutableMessageMap extends LinkedHashMap {

    /**
     * Shared empty instance; any clear, put, putAll or remove on it goes to checkMutable's failure
     * path.
     */
    public static final MutableMessageMap EMPTY;

    /**
     * Checked by every mutator; the static initializer sets it to false for EMPTY.
     */
    public boolean mutable;

    // Static initializer
    static {
        MutableMessageMap emptyMap = new MutableMessageMap();
        EMPTY = emptyMap;
        emptyMap.mutable = false;
    }

    /**
     * Default constructor - initializes mutable
     */
    public MutableMessageMap() {
        this.mutable = true;
    }

    /**
     * Sums key hash XOR value hash over all entries, so entry order does not matter; an empty map
     * gives 0.
     */
    public static int mapHashCode(Map map) {
        int sum = 0;
        Iterator<Map.Entry> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            int keyHash = objectHashCode(entry.getKey());
            sum += objectHashCode(entry.getValue()) ^ keyHash;
        }
        return sum;
    }

    /**
     * Returns a plain LinkedHashMap in the source's order; only byte[] values are cloned, keys and
     * other values are the same objects.
     */
    public static LinkedHashMap deepCopy(Map map) {
        LinkedHashMap copy = new LinkedHashMap();
        Iterator<Map.Entry> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                byte[] src = (byte[]) value;
                value = Arrays.copyOf(src, src.length);
            }
            copy.put(key, value);
        }
        return copy;
    }

    /**
     * A byte array hash starts at its length and folds each byte with 31; a result of 0 becomes 1.
     * For example {1} gives 0 * 31 + 1 = 1 and {} gives 0, returned as 1.
     */
    public static int objectHashCode(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            int hash = bytes.length;
            Charset charset = com.explorestack.protobuf.x3.a;
            for (byte b : bytes) {
                hash = (hash * 31) + b;
            }
            int result = hash != 0 ? hash : 1;
            return result;
        }
        if (obj instanceof NumberProvider) {
            TypedDispatcher.throwUnsupported();
            return 0;
        }
        // Other objects use their own hashCode; a null here throws NullPointerException.
        return obj.hashCode();
    }

    /**
     * Checks identity, then size, then each key's presence and value. Byte arrays are compared by
     * content only when both sides are arrays. Other values go through value1.equals, which needs
     * non-null values.
     */
    public static boolean mapsEqual(Map map1, Map map2) {
        if (map1 == map2) return true;
        if (map1.size() != map2.size()) return false;
        for (Map.Entry entry : (Set<Map.Entry>) map1.entrySet()) {
            if (!map2.containsKey(entry.getKey())) return false;
            Object value1 = entry.getValue();
            Object value2 = map2.get(entry.getKey());
            if (value1 instanceof byte[] && value2 instanceof byte[]) {
                if (!Arrays.equals((byte[]) value1, (byte[]) value2)) {
                    return false;
                }
            } else {
                if (!value1.equals(value2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Constructor with existing map elements
     *
     * @param map Map with base elements
     */
    public MutableMessageMap(Map map) {
        super(map);
        this.mutable = true;
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map returns the shared immutable empty set instead of the backing view.
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object o) {
        // Accepts any Map, not only another MutableMessageMap.
        return (o instanceof Map) && mapsEqual(this, (Map) o);
    }

    @Override
    public final int hashCode() {
        return mapHashCode(this);
    }

    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        Charset charset = com.explorestack.protobuf.x3.a;
        // getClass on a null key or value throws NullPointerException before the insert, leaving
        // the map unchanged.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        
        // Every key and value is checked before super.putAll runs, so one null anywhere leaves the
        // map untouched.
        Iterator<Object> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Charset charset = com.explorestack.protobuf.x3.a;
            
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    /**
     * Called first by each mutator so a frozen map refuses the change before any state is touched.
     */
    public final void checkMutable() {
        if (!this.mutable) {
            TypedDispatcher.throwUnsupported();
        }
    }
}

/*
 * A base class whose single backing field serves two separate roles. Built with no arguments, it
 * is a string-keyed multimap: values are appended to per-key ArrayLists created on first use, keys
 * and values are checked for null, and entries returns a read-only view of the map. Built with an
 * Unsafe instance, the field and raw-memory accessors forward to that Unsafe, and
 * isUnsafeAvailable checks by reflection that the methods it needs exist. Calling a method of the
 * other role fails with ClassCastException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sun.misc.Unsafe;

public abstract class ListMultimapBase implements KeyedListBuilder {

    // Either the key-to-values map or a sun.misc.Unsafe instance, depending on the subclass.
    public final Object backing;

    public ListMultimapBase() {
        backing = new StringKeyedMap();
    }

    public void put(String key, String value) {
        key.getClass();
        value.getClass();
        requireValue(value);
        // listFor stores a new list for a missing key, so the key is in the map as soon as its
        // first value is added.
        listFor(key).add(value);
    }

    public void putAllEntries(StringMap source) {
        source.getClass();
        source.forEach(new MultiInvoker(this, (byte) 7));
    }

    @Override
    public void putAll(String key, Iterable values) {
        key.getClass();
        values.getClass();
        List list = listFor(key);
        // Every value is checked before any is added, so a null value leaves the list's contents
        // unchanged. An empty list for the key has already been stored, because listFor ran first.
        for (String value : (Iterable<String>) values) {
            requireValue(value);
        }
        CollectionExtensions.addAllFromIterable(list, values);
    }

    public void clearAll() {
        ((Map) backing).clear();
    }

    @Override
    public Set entries() {
        Set set = ((Map) backing).entrySet();
        set.getClass();
        Set unmodifiable = Collections.unmodifiableSet(set);
        unmodifiable.getClass();
        return unmodifiable;
    }

    /**
     * Creates the list on first access. requireKey runs only for keys not yet in the map, and it
     * runs before the new list is stored, so a rejected key is never inserted.
     */
    public List listFor(String key) {
        Map map = (Map) backing;
        List list = (List) map.get(key);
        if (list == null) {
            list = new ArrayList();
            requireKey(key);
            map.put(key, list);
        }
        return list;
    }

    /**
     * Returns null for a key with no list; otherwise returns whatever ListHelpers.first gives for
     * that list.
     */
    public String getFirst(String key) {
        List list = getList(key);
        if (list != null) {
            return (String) ListHelpers.first(list);
        }
        return null;
    }

    public List getList(String key) {
        key.getClass();
        return (List) ((Map) backing).get(key);
    }

    public boolean getBooleanField(Object obj, long offset) {
        return ((Unsafe) backing).getBoolean(obj, offset);
    }

    public byte getByteAt(long addr) {
        return ((Unsafe) backing).getByte(addr);
    }

    public byte getByteField(Object obj, long offset) {
        return ((Unsafe) backing).getByte(obj, offset);
    }

    public double getDoubleField(Object obj, long offset) {
        return ((Unsafe) backing).getDouble(obj, offset);
    }

    public float getFloatField(Object obj, long offset) {
        return ((Unsafe) backing).getFloat(obj, offset);
    }

    public long getLongAt(long addr) {
        return ((Unsafe) backing).getLong(addr);
    }

    public void putBooleanField(Object obj, long offset, boolean value) {
        ((Unsafe) backing).putBoolean(obj, offset, value);
    }

    public void putByteField(Object obj, long offset, byte b) {
        ((Unsafe) backing).putByte(obj, offset, b);
    }

    public void putDoubleField(Object obj, long offset, double value) {
        ((Unsafe) backing).putDouble(obj, offset, value);
    }

    public void putFloatField(Object obj, long offset, float f) {
        ((Unsafe) backing).putFloat(obj, offset, f);
    }

    /**
     * Returns false when no Unsafe was supplied. Any reflection failure, such as a missing method,
     * is logged and also returns false.
     */
    public boolean isUnsafeAvailable() {
        Unsafe unsafe = (Unsafe) backing;
        if (unsafe == null) {
            return false;
        }
        try {
            Class<?> unsafeClass = unsafe.getClass();
            unsafeClass.getMethod("objectFieldOffset", Field.class);
            unsafeClass.getMethod("arrayBaseOffset", Class.class);
            unsafeClass.getMethod("arrayIndexScale", Class.class);
            unsafeClass.getMethod("getInt", Object.class, Long.TYPE);
            unsafeClass.getMethod("putInt", Object.class, Long.TYPE, Integer.TYPE);
            unsafeClass.getMethod("getLong", Object.class, Long.TYPE);
            unsafeClass.getMethod("putLong", Object.class, Long.TYPE, Long.TYPE);
            unsafeClass.getMethod("getObject", Object.class, Long.TYPE);
            unsafeClass.getMethod("putObject", Object.class, Long.TYPE, Object.class);
            return true;
        } catch (Throwable t) {
            ErrorLogger.log(t);
            return false;
        }
    }

    /**
     * By default these hooks only enforce non-null; subclasses may override them to apply stricter
     * checks.
     */
    public void requireKey(String key) {
        key.getClass();
    }

    public void requireValue(String value) {
        value.getClass();
    }

    public ListMultimapBase(Object backing) {
        this.backing = backing;
    }

    public abstract void copyMemory(long address, byte[] target, long targetOffset, long length);

    public abstract void handleValue(String value);

    public abstract void reset();

    public abstract void setEnabled(boolean enabled);

    public abstract boolean supportsDirectAccess();
}

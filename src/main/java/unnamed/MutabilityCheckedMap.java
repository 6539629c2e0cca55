/*
 * Wraps a Map so every change first passes the MutabilityGuard, while reads go straight to the
 * wrapped map. Key, entry and value views are wrapped with the same guard, so edits through them
 * face the same check; put and putAll also reject null keys and values.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class MutabilityCheckedMap implements Map {
    public final Map delegate;
    public final MutabilityGuard guard;

    public MutabilityCheckedMap(MutabilityGuard guard, Map delegate) {
        this.guard = guard;
        this.delegate = delegate;
    }

    @Override // java.util.Map
    public final void clear() {
        // The guard check comes before the change, so a refused call leaves the wrapped map
        // untouched; clear, put, putAll and remove all follow this order.
        this.guard.ensureMutable();
        this.delegate.clear();
    }

    @Override // java.util.Map
    public final boolean containsKey(Object obj) {
        return this.delegate.containsKey(obj);
    }

    @Override // java.util.Map
    public final boolean containsValue(Object obj) {
        return this.delegate.containsValue(obj);
    }

    @Override // java.util.Map
    public final Set entrySet() {
        final Set entrySet = this.delegate.entrySet();
        return new MutabilityCheckedSet(this.guard, entrySet);
    }

    @Override // java.util.Map
    public final boolean equals(Object obj) {
        // Equality and hash code come from the wrapped map, so the wrapper equals any map with the
        // same entries.
        return this.delegate.equals(obj);
    }

    @Override // java.util.Map
    public final Object get(Object obj) {
        return this.delegate.get(obj);
    }

    @Override // java.util.Map
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override // java.util.Map
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override // java.util.Map
    public final Set keySet() {
        final Set keySet = this.delegate.keySet();
        return new MutabilityCheckedSet(this.guard, keySet);
    }

    @Override // java.util.Map
    public final Object put(Object obj, Object obj2) {
        this.guard.ensureMutable();
        Charset charset = com.explorestack.protobuf.x3.a;
        // getClass on key and value throws NullPointerException for null, after the guard check
        // and before the wrapped map changes.
        obj.getClass();
        obj2.getClass();
        return this.delegate.put(obj, obj2);
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        this.guard.ensureMutable();
        // Every key and value is checked before copying, so a null anywhere in the argument throws
        // with no entry added.
        for (Object obj : map.keySet()) {
            Charset charset = com.explorestack.protobuf.x3.a;
            obj.getClass();
            map.get(obj).getClass();
        }
        this.delegate.putAll(map);
    }

    @Override // java.util.Map
    public final Object remove(Object obj) {
        this.guard.ensureMutable();
        return this.delegate.remove(obj);
    }

    @Override // java.util.Map
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override // java.util.Map
    public final Collection values() {
        final Collection values = this.delegate.values();
        final MutabilityGuard guard = this.guard;
        return new MutabilityCheckedList(guard, values);
    }
}

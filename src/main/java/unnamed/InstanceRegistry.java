/*
 * Thread-safe keyed store of shared instances, backed by one ConcurrentHashMap. getOrCreate
 * returns an existing value, or builds one with the factory and keeps whichever value reached the
 * map first. put overwrites, find returns null when a key is absent, and require reports a missing
 * key through Errors.fail.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

public final class InstanceRegistry {
    public final ConcurrentHashMap instances = new ConcurrentHashMap();

    public final Object getOrCreate(InstanceKey key, Function0 factory) {
        key.getClass();
        ConcurrentHashMap map = this.instances;
        Object obj2 = map.get(key);
        if (obj2 != null) {
            return obj2;
        }
        // The factory runs outside any lock, so racing callers may each build an instance. All but
        // the stored one are discarded.
        Object created = factory.invoke();
        // Another thread may have stored an instance in the meantime; prefer that one.
        Object previous = map.putIfAbsent(key, created);
        if (previous != null) {
            created = previous;
        }
        return created;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it are seen by every other
     * method.
     */
    public final Map getInstances() {
        return this.instances;
    }

    public final Object require(InstanceKey key) {
        key.getClass();
        Object objFind = getInstances().get(key);
        if (objFind != null) {
            return objFind;
        }
        Errors.fail(key, "No instance for key ");
        return null;
    }

    public final void put(InstanceKey key, Object value) {
        key.getClass();
        // Nulls are rejected up front; ConcurrentHashMap refuses null keys and values anyway.
        value.getClass();
        getInstances().put(key, value);
    }

    public final Object find(InstanceKey key) {
        key.getClass();
        return getInstances().get(key);
    }
}

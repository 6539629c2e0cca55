/*
 * Holds two static caches, a BoundedCache and a BoundedMap, both constructed with 1000.
 */
package unnamed;

public abstract class SharedCaches {
    public static final BoundedCache primaryCache = new BoundedCache(1000);
    public static final BoundedMap secondaryCache = new BoundedMap(1000);
}

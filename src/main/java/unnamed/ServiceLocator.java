/*
 * Tries once at class load to build a ReflectiveMapSchema by reflection, leaving loadedImpl null
 * if that throws an Exception, and always builds a DefaultMapSchema fallback.
 */
package unnamed;

public abstract class ServiceLocator {
    public static final MapSchema loadedImpl;
    public static final DefaultMapSchema fallback;

    static {
        MapSchema loaded;
        try {
            loaded = (MapSchema) ReflectiveMapSchema.class.getDeclaredConstructor(null).newInstance(null);
        } catch (Exception ignored) {
            loaded = null;
        }
        loadedImpl = loaded;
        fallback = new DefaultMapSchema();
    }
}

/*
 * Builds one shared MapConfig at class load from five EmptyValueMap slots and false.
 */
package unnamed;

public abstract class Defaults {
    public static final MapConfig defaultConfig;

    static {
        EmptyValueMap emptyMap = EmptyValueMap.INSTANCE;
        defaultConfig = new MapConfig(emptyMap, emptyMap, emptyMap, emptyMap, emptyMap, false);
    }
}

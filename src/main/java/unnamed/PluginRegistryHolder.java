/*
 * Builds once, at class load, the AttributeKey "ApplicationPluginRegistry", typed to
 * InstanceRegistry.
 */
package unnamed;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

/**
 * Holder for the application plugin registry.
 */
public abstract class PluginRegistryHolder {
    public static final AttributeKey pluginRegistry;
    static {
        KClass kClass = KotlinReflection.factory.getOrCreateKotlinClass(InstanceRegistry.class);
        KType type;
        // Any Throwable from typeOf leaves type null, and the key is built with only the KClass.
        try {
            type = KotlinReflection.typeOf(InstanceRegistry.class);
        } catch (Throwable e) {
            type = null;
        }

        pluginRegistry = new AttributeKey("ApplicationPluginRegistry", new TypeInfo(kClass, type));
    }
}

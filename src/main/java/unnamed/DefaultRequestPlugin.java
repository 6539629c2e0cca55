/*
 * Holds a configuration function and, statically, a shared plugin instance plus an attribute key
 * named "DefaultRequest" carrying this class's type information.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public final class DefaultRequestPlugin {

    public static final DiskImageOps pluginInstance;

    public static final AttributeKey pluginKey;

    public final Function1 configureBlock;

    static {
        pluginInstance                 = new DiskImageOps((byte) 18);
        KClass orCreateKotlinClass     = ReflectionHelper.factory.getOrCreateKotlinClass(DefaultRequestPlugin.class);
        KType  type = null;
        try {
            // If typeOf throws, type stays null and the key is still built with the Kotlin class
            // alone, so class loading does not fail here.
            type = ReflectionHelper.typeOf(DefaultRequestPlugin.class);
        } catch (Throwable th) {
        }
        // pluginKey is built after pluginInstance, but the static initializer does not use one to
        // make the other.
        pluginKey = new AttributeKey("DefaultRequest", new TypeInfo(orCreateKotlinClass, type));
    }

    public DefaultRequestPlugin(Function1 function1) {
        this.configureBlock = function1;
    }
}

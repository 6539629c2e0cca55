/*
 * Base for modules that register their serializers into a SerializersModuleBuilder and return a
 * KSerializer for a class and its type arguments.
 */
package unnamed;

import kotlinx.serialization.modules.SerializersModuleBuilder;

import java.util.List;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public abstract class SerializerModule {
    public abstract void registerInto(SerializersModuleBuilder builder);

    public abstract KSerializer serializerFor(KClass kClass, List typeArguments);
}

/*
 * Declares how serializers and providers for Kotlin classes are registered. registerSerializer is
 * built on addDeserializer: it wraps the serializer in a ProgressCallback2 function.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerRegistry {
    /**
     * Implementers get this method once addDeserializer is defined.
     */
    default void registerSerializer(KClass forClass, KSerializer serializer) {
        addDeserializer(forClass, new ProgressCallback2(serializer, (byte) 12));
    }

    void registerProvider(KClass kClass, Function1 provider);

    void registerDeserializerProvider(KClass kClass, Function1 provider);

    void registerPolymorphic(KClass baseClass, KClass actualClass, KSerializer actualSerializer);

    void addDeserializer(KClass kClass, Function1 deserializer);
}

/*
 * An abstract factory that builds a KSerializer from the serializers of a type's arguments.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;

public abstract class SerializerFactory {
   public abstract KSerializer createSerializer(List typeArgumentsSerializers);
}

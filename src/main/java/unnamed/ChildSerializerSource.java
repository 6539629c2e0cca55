/*
 * Serializer that also exposes its child serializers; by default its type-parameter serializers
 * are a shared empty array.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public interface ChildSerializerSource extends KSerializer {
    KSerializer[] childSerializers();

    default KSerializer[] typeParametersSerializers() {
        return ProtocolConstants.emptySerializers;
    }
}

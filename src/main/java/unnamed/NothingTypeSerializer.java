/*
 * Serializer for Kotlin's Nothing type, which has no values: it exposes the shared
 * NothingTypeDescriptor and rejects both encoding and decoding.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class NothingTypeSerializer implements KSerializer {
    /**
     * Holds no state, so one shared INSTANCE serves all callers.
     */
    public static final NothingTypeSerializer INSTANCE = new NothingTypeSerializer();

    public static final NothingTypeDescriptor descriptor = NothingTypeDescriptor.INSTANCE;

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // A null decoder fails here with NullPointerException before the descriptive error is
        // thrown.
        decoder.getClass();
        throw new ArgumentFailureException("'kotlin.Nothing' does not have instances");
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        Void value = (Void) obj;
        value.getClass();
        throw new ArgumentFailureException("'kotlin.Nothing' cannot be serialized");
    }
}

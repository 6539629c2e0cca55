/*
 * Stateless singleton serializer for Short values, using a primitive descriptor named
 * "kotlin.Short".
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ShortSerializer implements KSerializer {
    public static final ShortSerializer INSTANCE = new ShortSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Short", UnitKind.SHORT);

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // Null-checks the decoder through getClass() before reading.
        decoder.getClass();
        return Short.valueOf(decoder.decodeShort());
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // shortValue keeps only the low 16 bits, so an Integer 70000 is written as 4464.
        encoder.encodeShort(((Number) obj).shortValue());
    }
}

/*
 * kotlinx.serialization serializer for Double, shared as one INSTANCE, with a primitive descriptor
 * named "kotlin.Double".
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DoubleSerializer implements KSerializer {
    public static final DoubleSerializer INSTANCE;
    public static final PrimitiveDescriptor descriptor;

    static {
        INSTANCE = new DoubleSerializer();
        descriptor = new PrimitiveDescriptor("kotlin.Double", PrimitiveKindType.DOUBLE);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return Double.valueOf(decoder.decodeDouble());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DoubleSerializer.descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Casts to Number rather than Double, so an Integer or Float is written as its double
        // value, and a non-number throws ClassCastException.
        encoder.encodeDouble(((Number)value).doubleValue());
    }
}

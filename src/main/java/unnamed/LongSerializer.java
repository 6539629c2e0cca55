/*
 * Stateless singleton serializer for Long values, using a primitive descriptor named
 * "kotlin.Long".
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class LongSerializer implements KSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", UnitKind.LONG);

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass() throws NullPointerException on a null decoder before any decoding.
        decoder.getClass();
        return Long.valueOf(decoder.decodeLong());
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and narrowed by longValue, so a Double 3.9 is written as 3.
        encoder.encodeLong(((Number) obj).longValue());
    }
}

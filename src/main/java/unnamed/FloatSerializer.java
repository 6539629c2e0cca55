/*
 * Singleton serializer that maps Float values to the float primitive of an encoder or decoder,
 * described by a FLOAT-kind descriptor named kotlin.Float.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * The implementation of [KSerializer] for [Float] numbers.
 */
public final class FloatSerializer implements KSerializer {

    public static final FloatSerializer instance = new FloatSerializer();

    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Float", UnitKind.FLOAT);

    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        return Float.valueOf(decoder.decodeFloat());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and narrowed with floatValue, so a Double 0.1 is written as the
        // nearest float.
        encoder.encodeFloat(((Number) obj).floatValue());
    }
}

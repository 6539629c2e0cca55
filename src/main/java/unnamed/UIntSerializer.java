/*
 * kotlinx serializer for unsigned 32-bit ints. The value travels as an inline element whose
 * underlying form is a plain Int, so the 32 bits are kept as they are; the largest unsigned value,
 * for example, is written as -1.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UIntSerializer implements KSerializer {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    /**
     * This descriptor is named kotlin.UInt and wraps the Int primitive serializer;
     * InlineDescriptors tests membership against it.
     */
    public static final InlineSerialDescriptor descriptor = IoUtil.inlineDescriptor("kotlin.UInt", IntPrimitiveSerializer.INSTANCE);

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // getClass rejects a null decoder before any reading starts.
        decoder.getClass();
        return new UnsignedInt(decoder.decodeInline(descriptor).decodeInt());
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        int value = ((UnsignedInt) obj).value;
        encoder.encodeInline(descriptor).encodeInt(value);
    }
}

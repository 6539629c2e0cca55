/*
 * Serializes the unsigned-byte wrapper ByteBox through kotlinx.serialization as an inline value
 * named kotlin.UByte over the plain byte serializer, so formats see a single byte. The bits pass
 * through unchanged: a stored -56 is written as -56 and read back into a new ByteBox holding -56.
 */
package unnamed;

import kotlinx.serialization.internal.ByteSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UByteSerializer implements KSerializer {
    public static final UByteSerializer INSTANCE = new UByteSerializer();
    public static final InlineSerialDescriptor descriptor = IoUtil.createInlineDescriptor("kotlin.UByte", ByteSerializer.INSTANCE);

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        return new ByteBox(decoder.decodeInline(descriptor).decodeByte());
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Any object other than a ByteBox throws ClassCastException.
        byte b = ((ByteBox) obj).value;
        encoder.encodeInline(descriptor).encodeByte(b);
    }
}

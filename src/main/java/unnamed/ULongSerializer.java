/*
 * Singleton serializer that writes a LongBox's long through an inline encoder for the kotlin.ULong
 * descriptor, built over LongSerializer, and reads it back into a new LongBox.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * The implementation of [KSerializer] for unsigned 64-bit integers, using [Long] as the underlying representation for serialized value.
 */
public final class ULongSerializer implements KSerializer {

    public static final ULongSerializer instance = new ULongSerializer();
    public static final InlineSerialDescriptor descriptor = IoUtil.inlinePrimitiveDescriptor("kotlin.ULong", LongSerializer.INSTANCE);

    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        return new LongBox(decoder.decodeInline(descriptor).decodeLong());
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The unsigned value travels as signed long bits, so 2^64 − 1 is written as -1.
        long value = ((LongBox) obj).value;
        encoder.encodeInline(descriptor).encodeLong(value);
    }
}

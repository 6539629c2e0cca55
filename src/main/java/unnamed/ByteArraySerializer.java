/*
 * Serializes UnsignedByteArray values as a run of inline byte elements through
 * kotlinx.serialization's primitive-array machinery, and collects decoded bytes in an
 * UnsignedByteArrayBuilder.
 */
package unnamed;

import kotlinx.serialization.internal.PrimitiveArraySerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.KSerializer;

public final class ByteArraySerializer extends PrimitiveArraySerializer {

    /**
     * Shared instance whose element serializer is UByteSerializer.
     */
    public static final ByteArraySerializer INSTANCE = new ByteArraySerializer(UByteSerializer.INSTANCE);

    public ByteArraySerializer(KSerializer serializer) {
        super(serializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        return ((UnsignedByteArray) obj).storage.length;
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int i10, Object obj) {
        UnsignedByteArrayBuilder builder = (UnsignedByteArrayBuilder) obj;
        // Each element at index i10 is decoded as a plain signed byte and stored at builder.size,
        // which then moves up by one.
        byte value = decoder.decodeInlineElement(this.descriptor, i10).decodeByte();
        ArrayBuilder.ensureCapacityDefault(builder);
        builder.buffer[builder.size++] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        byte[] bArr = ((UnsignedByteArray) obj).storage;
        UnsignedByteArrayBuilder builder = new UnsignedByteArrayBuilder();
        // The builder starts with the existing array and a size equal to its length, so decoded
        // bytes go after the elements already there.
        builder.buffer = bArr;
        builder.size = bArr.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object newEmptyArray() {
        byte[] bArr = new byte[0];
        return new UnsignedByteArray(bArr);
    }

    @Override
    public final void writeContents(CompositeEncoder compositeEncoder, Object obj, int i10) {
        byte[] bArr = ((UnsignedByteArray) obj).storage;
        // Only the first i10 elements are written, so i10 must not exceed the array length.
        for (int i11 = 0; i11 < i10; i11++) {
            compositeEncoder.encodeInlineElement(this.descriptor, i11).encodeByte(bArr[i11]);
        }
    }
}

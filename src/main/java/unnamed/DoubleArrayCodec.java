/*
 * Serializes double arrays through the PrimitiveArrayCodec hooks: writeContents encodes the first
 * count elements, toBuilder wraps an existing array in a growable DoubleArrayBuffer, readElement
 * decodes and appends one element, and newEmptyArray and collectionSize supply the empty case and
 * the length.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class DoubleArrayCodec extends PrimitiveArrayCodec {
    public static final DoubleArrayCodec INSTANCE = new DoubleArrayCodec(DoubleValueSerializer.INSTANCE);

    public DoubleArrayCodec(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        double[] collection = (double[]) obj;
        return collection.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int i, Object obj) {
        DoubleArrayBuffer builder = (DoubleArrayBuffer) obj;
        double element = decoder.decodeDoubleElement(descriptor, i);
        // Capacity is checked after decoding and before the append; the old size becomes the slot
        // and size is advanced, so size 3 writes index 3 and leaves size 4.
        ArrayBufferBase.ensureCapacityDefault(builder);
        double[] elements = builder.elements;
        int position = builder.size;
        builder.size = position + 1;
        elements[position] = element;
    }

    @Override
    public final Object toBuilder(Object obj) {
        double[] array = (double[]) obj;
        DoubleArrayBuffer doubleArrayBuffer = new DoubleArrayBuffer();
        doubleArrayBuffer.elements = array;
        doubleArrayBuffer.size = array.length;
        doubleArrayBuffer.ensureCapacity(10);
        return doubleArrayBuffer;
    }

    @Override
    public final Object newEmptyArray() {
        return new double[0];
    }

    @Override
    public final void writeContents(ElementEncoder elementEncoder, Object obj, int i) {
        double[] content = (double[]) obj;
        for (int index = 0; index < i; index++) {
            elementEncoder.encodeDoubleElement(descriptor, index, content[index]);
        }
    }
}

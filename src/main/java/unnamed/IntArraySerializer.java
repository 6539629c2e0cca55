/*
 * Serializes int arrays with kotlinx.serialization by filling in the hooks of its base class.
 * writeContents encodes the first i elements in order. booleanArrayToBuilder wraps an existing
 * array in an IntArrayAccumulator positioned at its end, readElement decodes one int and appends
 * it there, and collectionSize and newEmptyArray supply the length and the empty case. One shared
 * INSTANCE is built around IntElementSerializer.
 */
package unnamed;

import kotlinx.serialization.internal.BooleanArraySerializer;

import kotlinx.serialization.KSerializer;

public final class IntArraySerializer extends BooleanArraySerializer {
    public static final IntArraySerializer INSTANCE = new IntArraySerializer(IntElementSerializer.instance);

    @Override
    public final Object newEmptyArray() {
        return new int[0];
    }

    @Override
    public final int collectionSize(Object obj) {
        int[] arr = (int[]) obj;
        arr.getClass();
        return arr.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int i, Object obj) {
        IntArrayAccumulator builder = (IntArrayAccumulator) obj;
        builder.getClass();
        int decodeIntElement = decoder.decodeIntElement(this.descriptor, i);
        // ensureRoom runs before the store. The store writes at position and then moves position
        // one past it: position 3 writes buffer[3] and leaves 4.
        ArrayBuilder.ensureRoom(builder);
        int[] protoType = builder.buffer;
        int i2 = builder.position;
        builder.position = i2 + 1;
        protoType[i2] = decodeIntElement;
    }

    @Override
    public final Object booleanArrayToBuilder(Object obj) {
        int[] array = (int[]) obj;
        array.getClass();
        IntArrayAccumulator builder = new IntArrayAccumulator();
        builder.buffer = array;
        // Position starts at the array length, so decoded elements are appended after the existing
        // ones rather than overwriting them.
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final void writeContents(ElementEncoder encoder, Object obj, int i) {
        int[] array = (int[]) obj;
        encoder.getClass();
        array.getClass();
        // Only indices 0 to i-1 are written; an i larger than the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            encoder.encodeIntElement(this.descriptor, i2, array[i2]);
        }
    }

    public IntArraySerializer(KSerializer serializer) {
        super(serializer);
    }
}

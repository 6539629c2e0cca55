package unnamed;

import kotlinx.serialization.internal.BooleanArraySerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.KSerializer;

/**
 * Serializer for short[] that decodes by appending into a ShortListBuilder and encodes element by
 * element.
 */
public final class ShortArraySerializer extends BooleanArraySerializer {

    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer(ShortSerializer.INSTANCE);

    @Override
    public final int collectionSize(Object obj) {
        short[] sArr = (short[]) obj;
        return sArr.length;
    }

    @Override
    public final void readElement(CompositeDecoder compositeDecoder, int i, Object obj) {
        ShortListBuilder shortListBuilder = (ShortListBuilder) obj;
        short decodeShortElement = compositeDecoder.decodeShortElement(descriptor, i);
        // Called before buffer and position are read, so the append below writes into whatever
        // buffer this leaves in place.
        ArrayBuilder.ensureWritable(shortListBuilder);
        short[] sArr = shortListBuilder.buffer;
        int i2 = shortListBuilder.position;
        // position is bumped first and the old value is the write index: with position 3, the short
        // goes to index 3 and position becomes 4.
        shortListBuilder.position = i2 + 1;
        sArr[i2] = decodeShortElement;
    }

    @Override
    public final Object booleanArrayToBuilder(Object obj) {
        short[] sArr = (short[]) obj;
        ShortListBuilder shortListBuilder = new ShortListBuilder();
        shortListBuilder.buffer = sArr;
        shortListBuilder.position = sArr.length;
        shortListBuilder.ensureCapacity(10);
        return shortListBuilder;
    }

    @Override
    public final Object newEmptyArray() {
        return new short[0];
    }

    @Override
    public final void writeContents(CompositeEncoder compositeEncoder, Object obj, int i) {
        short[] sArr = (short[]) obj;
        int i2 = 0;
        // Only the first i elements are written, so i must not exceed sArr.length.
        while (i2 < i) {
            compositeEncoder.encodeShortElement(descriptor, i2, sArr[i2]);
            i2++;
        }
    }

    public ShortArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }
}

/*
 * Serializes boolean[] through PrimitiveArrayCodec. collectionSize reports the array length, and
 * readElement decodes one element and appends it to a BooleanArrayBuilder.
 */
package unnamed;

import kotlinx.serialization.internal.BooleanArrayBuilder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.KSerializer;

public final class BooleanArraySerializer2 extends PrimitiveArrayCodec {
    public static final BooleanArraySerializer2 INSTANCE = new BooleanArraySerializer2(BooleanSerializer.INSTANCE);

    @Override
    public final int collectionSize(Object obj) {
        return ((boolean[]) obj).length;
    }

    @Override
    public final void readElement(CompositeDecoder compositeDecoder, int index, Object obj) {
        BooleanArrayBuilder builder = (BooleanArrayBuilder) obj;
        boolean value = compositeDecoder.decodeBooleanElement(this.descriptor, index);
        // Grows the backing array first; without it, values[size] could index past its end.
        ArrayBuilder.ensureCapacity(builder);
        boolean[] values = builder.values;
        int size = builder.size;
        // Size is bumped after its old value is read, so with size 3 the element lands at
        // values[3] and size becomes 4.
        builder.size = size + 1;
        values[size] = value;
    }

    public BooleanArraySerializer2(KSerializer kSerializer) {
        super(kSerializer);
    }
}

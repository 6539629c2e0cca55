/*
 * Base for kotlinx serializers that decode a collection by filling a builder and turning it into
 * the result. Subclasses supply how one element, or a run of elements, is read into the builder.
 * readCollection takes the decoder through begin, element reads and end, and the overridable
 * helpers convert between builders, sizes and results.
 */
package unnamed;

import kotlinx.serialization.internal.BooleanArrayBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

public abstract class CollectionSerializer implements KSerializer {
    public abstract void readElement(CompositeDecoder compositeDecoder, int i, Object obj);

    public abstract void readElements(CompositeDecoder compositeDecoder, Object obj, int i, int i2);

    public Object createBuilder() {
        return new ArrayList();
    }

    public int builderSize(Object obj) {
        ArrayBuilder arrayBuilder = (ArrayBuilder) obj;
        return arrayBuilder.size();
    }

    public void ensureCapacity(int i, Object obj) {
        ArrayBuilder arrayBuilder = (ArrayBuilder) obj;
        arrayBuilder.ensureCapacity(i);
    }

    public int collectionSize(Object obj) {
        Collection collection = (Collection) obj;
        return collection.size();
    }

    public Iterator collectionIterator(Object obj) {
        Collection collection = (Collection) obj;
        return collection.iterator();
    }

    public Object deserialize(Decoder decoder) {
        return readCollection(decoder);
    }

    /**
     * startIndex is the builder's size before decoding, so indices from the decoder are offset
     * past anything the builder already holds; for an empty builder it is 0.
     */
    public final Object readCollection(Decoder decoder) {
        Object builder = createBuilder();
        int startIndex = builderSize(builder);
        CompositeDecoder beginStructure = decoder.beginStructure(getDescriptor());
        // In sequential mode the size is known up front, so capacity is reserved once and every
        // element is read in one call. Otherwise indices arrive one at a time until the decoder
        // returns -1.
        if (!beginStructure.decodeSequentially()) {
            while (true) {
                int decodeElementIndex = beginStructure.decodeElementIndex(getDescriptor());
                if (decodeElementIndex == -1) {
                    break;
                }
                readElement(beginStructure, startIndex + decodeElementIndex, builder);
            }
        } else {
            int decodeCollectionSize = beginStructure.decodeCollectionSize(getDescriptor());
            ensureCapacity(decodeCollectionSize, builder);
            readElements(beginStructure, builder, startIndex, decodeCollectionSize);
        }
        // endStructure closes the structure after every read and before the builder is turned into
        // the result.
        beginStructure.endStructure(getDescriptor());
        return builderToResult(builder);
    }

    /**
     * Wraps the given array without copying it, sets the size to its length, then asks for a
     * capacity of at least 10 slots.
     */
    public Object booleanArrayToBuilder(Object obj) {
        boolean[] values = (boolean[]) obj;
        BooleanArrayBuilder booleanArrayBuilder = new BooleanArrayBuilder();
        booleanArrayBuilder.buffer = values;
        booleanArrayBuilder.size = values.length;
        booleanArrayBuilder.ensureCapacity(10);
        return booleanArrayBuilder;
    }

    public Object builderToResult(Object obj) {
        ArrayBuilder arrayBuilder = (ArrayBuilder) obj;
        return arrayBuilder.build();
    }
}

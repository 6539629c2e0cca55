/*
 * Serializes char arrays one element at a time through ArrayElementsSerializer. Decoding goes
 * through a CharArrayBuffer, whose buffer and size fields are the state shared between calls.
 * booleanArrayToBuilder seeds that buffer from an existing array. readElement appends each decoded
 * char at index size. writeContents encodes the first i chars in index order.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class CharArraySerializer extends ArrayElementsSerializer {
    public static final CharArraySerializer instance = new CharArraySerializer(CharElementSerializer.INSTANCE);

    @Override // unnamed.ArrayElementsSerializer
    public final Object booleanArrayToBuilder(Object obj) {
        char[] data = (char[]) obj;
        // getClass() is only a null check, so a null array fails here with NullPointerException.
        data.getClass();
        CharArrayBuffer charArrayBuffer = new CharArrayBuffer();
        // The buffer adopts the caller's array itself rather than a copy. Setting size to the
        // length marks every existing char as filled, so later readElement calls append after
        // them.
        charArrayBuffer.buffer = data;
        charArrayBuffer.size = data.length;
        charArrayBuffer.ensureCapacity(10);
        return charArrayBuffer;
    }

    @Override // unnamed.ArrayElementsSerializer
    public final Object newEmptyArray() {
        return new char[0];
    }

    @Override // unnamed.ArrayElementsSerializer
    public final int collectionSize(Object obj) {
        char[] data = (char[]) obj;
        data.getClass();
        return data.length;
    }

    @Override // unnamed.ArrayElementsSerializer
    public final void readElement(ElementDecoder elementDecoder, int i, Object obj) {
        CharArrayBuffer builder = (CharArrayBuffer) obj;
        builder.getClass();
        char cDecodeCharElement = elementDecoder.decodeCharElement(this.descriptor, i);
        BooleanArrayHolder.ensureRoom(builder);
        char[] data = builder.buffer;
        // Stores at the old size and then advances it: with size 3 the char lands in data[3] and
        // size becomes 4.
        int size = builder.size;
        builder.size = size + 1;
        data[size] = cDecodeCharElement;
    }

    @Override // unnamed.ArrayElementsSerializer
    public final void writeContents(ElementEncoder elementEncoder, Object obj, int i) {
        char[] content = (char[]) obj;
        elementEncoder.getClass();
        content.getClass();
        int i2 = 0;
        // Encodes indices 0 to i-1, using each index as the element position. An i above the array
        // length ends in ArrayIndexOutOfBoundsException.
        while (i2 < i) {
            int i3 = i2 + 1;
            elementEncoder.encodeCharElement(this.descriptor, i2, content[i2]);
            i2 = i3;
        }
    }

    public CharArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }
}

/*
 * Kotlinx-serialization base for primitive arrays, written here for boolean[]. serialize opens a
 * collection with the descriptor and size, writes each element through writeContents and then
 * closes the structure. deserialize hands the decoder to decodeCollection, which starts from
 * newEmptyBuilder. The generic iterator path throws, so elements are never boxed.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeEncoder;

import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public abstract class PrimitiveArraySerializerBase extends ListSerializerBase {
   /**
    * Built from the element serializer's descriptor and passed to every encoder call below.
    */
   public final ArraySerialDescriptor descriptor;

   public PrimitiveArraySerializerBase(KSerializer primitiveSerializer) {
      super(primitiveSerializer);
      this.descriptor = new ArraySerialDescriptor(primitiveSerializer.getDescriptor());
   }

   @Override
   public final Object newEmptyBuilder() {
      // newEmptyArray supplies a zero-length array, boolean[0] unless overridden, which builder
      // wraps for decoding.
      return (ArrayBuilder)this.builder(this.newEmptyArray());
   }

   @Override
   public final Iterator iterator(Object content) {
      // Throws unconditionally; writeContents takes its place so elements are written as
      // primitives.
      throw new IllegalStateException("This method lead to boxing and must not be used, use writeContents instead");
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      decoder.getClass();
      return this.decodeCollection(decoder);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return this.descriptor;
   }

   public Object newEmptyArray() {
      return new boolean[0];
   }

   public void writeContents(CompositeEncoder encoder, Object value, int size) {
      boolean[] content = (boolean[])value;
      // Both arguments are null-checked before the loop, so null fails even when size is 0.
      encoder.getClass();
      content.getClass();

      // Writes indices 0 to size-1, so a size larger than the array throws
      // ArrayIndexOutOfBoundsException.
      for(int index = 0; index < size; ++index) {
         encoder.encodeBooleanElement(this.descriptor, index, content[index]);
      }

   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      int size = this.collectionSize(value);
      ArraySerialDescriptor descriptor = this.descriptor;
      // The size goes to beginCollection before any element is written, and endStructure must
      // follow the last element.
      CompositeEncoder compositeEncoder = encoder.beginCollection(descriptor, size);
      this.writeContents(compositeEncoder, value, size);
      compositeEncoder.endStructure(descriptor);
   }
}

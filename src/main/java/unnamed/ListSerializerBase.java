/*
 * Serializes list-like collections element by element with one element serializer. serialize opens
 * a collection of collectionSize(obj) entries and writes each item from collectionIterator at its
 * index. readElements decodes a known count of items through readElement, which hands each one to
 * insertElement. In this base insertElement always throws, so decoding works only in subclasses
 * that override it or readElement.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public abstract class ListSerializerBase extends BaseCollectionSerializer {
   public final KSerializer elementSerializer;

   public ListSerializerBase(KSerializer elementSerializer) {
      this.elementSerializer = elementSerializer;
   }

   @Override
   public final void readElements(CompositeDecoder decoder, Object builder, int startIndex, int size) {
      // A negative size means the count is not known in advance, and this path refuses it. With
      // startIndex 2 and size 3, it reads indices 2, 3 and 4.
      if (size >= 0) {
         for (int index = 0; index < size; index++) {
            readElement(decoder, startIndex + index, builder);
         }
         return;
      }
      ThrowHelper.throwIllegalArgumentMessage("Size must be known in advance when using READ_ALL");
   }

   @Override
   public void readElement(CompositeDecoder decoder, int index, Object builder) {
      this.insertElement(index, builder, decoder.decodeSerializableElement(this.getDescriptor(), index, (DecodingStrategy) this.elementSerializer, null));
   }

   public void insertElement(int index, Object builder, Object element) {
      ((ArrayBuilder) builder).getClass();
      throw new IllegalStateException("This method lead to boxing and must not be used, use Builder.append instead");
   }

   @Override
   public void serialize(Encoder encoder, Object obj) {
      int size = collectionSize(obj);
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeEncoder composite = encoder.beginCollection(descriptor, size);
      Iterator iterator = collectionIterator(obj);

      // Exactly size elements are taken, so the iterator must yield at least as many as
      // collectionSize reports.
      for (int index = 0; index < size; ++index) {
         composite.encodeSerializableElement(this.getDescriptor(), index, (EncodingStrategy) this.elementSerializer, iterator.next());
      }

      composite.endStructure(descriptor);
   }
}

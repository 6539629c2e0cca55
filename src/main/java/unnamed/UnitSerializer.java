/*
 * Serializes Unit as an empty structure. Writing opens the structure and closes it with nothing
 * inside. Reading opens it, accepts only an immediate end, closes it and returns Unit. The
 * descriptor is built lazily on first use and then shared by every call.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlin.Lazy;
import kotlin.Unit;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UnitSerializer implements KSerializer {
    public final Lazy descriptorLazy;

    public UnitSerializer() {
        Lazy createLazy = CommonUtils5.createLazy(LazyMode.PUBLICATION, new LazyValueSupplier(this));
        this.descriptorLazy = createLazy;
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public Object deserialize(Decoder decoder) {
        decoder.getClass();
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        // A sequential decoder reports no indices, so there is nothing to check. Otherwise the
        // first index must be the end marker -1, because Unit has no elements and any real index
        // is an error.
        if(!beginStructure.decodeSequentially()){
            int decodeElementIndex = beginStructure.decodeElementIndex(getDescriptor());
            if(decodeElementIndex != -1){
                throw new ArgumentFailureException(StringUtils2.formatWithPrefix(decodeElementIndex, "Unexpected index "));
            }
        }
        beginStructure.endStructure(descriptor);
        return Unit.INSTANCE;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptorLazy.getValue();
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, Object obj) {
        // A null value throws NullPointerException here, before anything is written.
        obj.getClass();
        encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
    }
}

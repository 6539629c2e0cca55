/*
 * Serializes Boolean values. It offers one shared INSTANCE and a primitive descriptor named
 * kotlin.Boolean.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BooleanSerializer implements KSerializer {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Boolean", UnitKind.variantOne);

    @Override
    public final void serialize(Encoder encoder, Object object) {
        // The cast unboxes the value, so a null or non-Boolean object throws before anything is
        // encoded.
        boolean value = (Boolean) object;
        encoder.encodeBoolean(value);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass() throws a NullPointerException early if decoder is null.
        decoder.getClass();
        return decoder.decodeBoolean();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

}

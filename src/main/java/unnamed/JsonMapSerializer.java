/*
 * Serializes the JSON object type c as a map from string keys to values handled by AnySerializer.
 * Both directions first pass the decoder or encoder to a ProtocolConstants helper, discarding its
 * result, then delegate to a fresh MapSerializer; decoding wraps the resulting map in a new c.
 */
package unnamed;

import kotlinx.serialization.internal.StringSerializer;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonMapSerializer implements KSerializer {
    public static final JsonMapSerializer instance = new JsonMapSerializer();
    public static final JsonMapDescriptor descriptor = JsonMapDescriptor.instance;

    @Override
    public final Object deserialize(Decoder decoder) {
        // Throws NullPointerException on a null decoder before any work is done.
        decoder.getClass();
        ProtocolConstants.asJsonDecoder(decoder);
        return new kotlinx.serialization.json.c((Map) new MapSerializer(StringSerializer.INSTANCE, AnySerializer.INSTANCE, (byte) 1).deserialize(decoder));
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object jsonMap) {
        // A non-c argument throws ClassCastException, and a null one throws NullPointerException
        // at getClass.
        kotlinx.serialization.json.c jsonObject = (kotlinx.serialization.json.c) jsonMap;
        jsonObject.getClass();
        ProtocolConstants.asJsonEncoder(encoder);
        new MapSerializer(StringSerializer.INSTANCE, AnySerializer.INSTANCE, (byte) 1).serialize(encoder, jsonObject);
    }
}

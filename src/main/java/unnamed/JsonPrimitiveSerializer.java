/*
 * kotlinx.serialization serializer for JsonPrimitive. Decoding reads a whole JsonElement and
 * accepts it only if it is a JsonPrimitive, otherwise it throws a decoding exception. Encoding
 * sends JsonNull to JsonNullSerializer and every other primitive to JsonLiteralSerializer.
 */
package unnamed;

import kotlinx.serialization.json.JsonLiteral;

import kotlinx.serialization.json.JsonLiteralSerializer;

import kotlinx.serialization.json.JsonNullSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonPrimitiveSerializer implements KSerializer {
    public static final JsonPrimitiveSerializer INSTANCE = new JsonPrimitiveSerializer();
    /**
     * Built once at class load with the JsonPrimitive type name, the JSON_PRIMITIVE kind and no
     * element descriptors.
     */
    public static final BuiltSerialDescriptor DESCRIPTOR = DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", SerialKinds.JSON_PRIMITIVE, new SerialDescriptor[0]);

    @Override
    public final Object deserialize(Decoder decoder) {
        JsonElement element = JsonCoding.asJsonDecoder(decoder).decodeJsonElement();
        if (element instanceof JsonPrimitive) {
            return (JsonPrimitive) element;
        }
        StringBuilder message = new StringBuilder("Unexpected JSON element, expected JsonPrimitive, had ");
        // The element's class name is appended to the message. The exception also receives the
        // element's toString() and -1.
        String text = MiscUtils.appendKClassName(ReflectionSupport.INSTANCE, element.getClass(), message);
        throw JsonExceptions.decodingException(element.toString(), -1, text);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        JsonPrimitive primitive = (JsonPrimitive) obj;
        // A null value throws NullPointerException here, before anything is encoded.
        primitive.getClass();
        JsonCoding.asJsonEncoder(encoder);
        if (primitive instanceof JsonNull) {
            encoder.encodeSerializableValue(JsonNullSerializer.INSTANCE, JsonNull.INSTANCE);
        } else {
            // A JsonPrimitive that is neither JsonNull nor JsonLiteral fails this cast with
            // ClassCastException.
            encoder.encodeSerializableValue(JsonLiteralSerializer.INSTANCE, (JsonLiteral) primitive);
        }
    }
}

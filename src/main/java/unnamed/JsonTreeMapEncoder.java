/*
 * Encodes a map as a JSON object tree by treating incoming elements as alternating keys and
 * values. Each key element is held in tag until the next element arrives, and that pair is then
 * stored in the shared content map. buildObject wraps that map in a JsonObject, keeping insertion
 * order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonTreeMapEncoder extends JsonTreeEncoderBase {
    /**
     * The text of the last key element, held until its value arrives.
     */
    public String tag;
    /**
     * True when the next putElement supplies a key. It flips after every call, so calls must
     * strictly alternate, starting with a key.
     */
    public boolean awaitingKey = true;

    public JsonTreeMapEncoder(JsonCodec jsonCodec, Function1 function1, byte b) {
        super(jsonCodec, function1, b);
    }

    @Override
    public final JsonElement buildObject() {
        // content must be a LinkedHashMap or this cast fails, and the object's key order is the
        // order in which keys were first put.
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.content;
        return new JsonObject(linkedHashMap);
    }

    @Override
    public final void putElement(String key, JsonElement element) {
        // Calling getClass throws NullPointerException for a null key or element before any state
        // changes.
        key.getClass();
        element.getClass();
        boolean z = this.awaitingKey;
        if (z) {
            // A primitive key is kept by its content, so the number 1 and the string "1" both
            // become key "1". A repeated key replaces the earlier value but keeps its first
            // position.
            if (element instanceof JsonPrimitive) {
                this.tag = ((JsonPrimitive) element).getContent();
                this.awaitingKey = false;
                return;
            }
            // Objects and arrays cannot be keys. Each throws an invalid-key-kind error naming the
            // map or list descriptor.
            if (element instanceof JsonObject) {
                throw kotlinx.serialization.json.internal.JsonExceptionsKt.InvalidKeyKindException(JsonMapSerializer.descriptor);
            }
            if (element instanceof JsonArray) {
                throw kotlinx.serialization.json.internal.JsonExceptionsKt.InvalidKeyKindException(JsonListSerializer.descriptor);
            }
            TypedDispatcher.throwFsError();
            return;
        }
        Map map = (LinkedHashMap) this.content;
        String str = this.tag;
        // If a value arrives before any key was ever set, tag is null and an
        // uninitialized-property error for "tag" is thrown.
        if (str != null) {
            map.put(str, element);
            this.awaitingKey = true;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tag");
        throw null;
    }
}

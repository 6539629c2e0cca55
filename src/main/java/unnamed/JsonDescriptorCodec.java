/*
 * JsonCodec built from a descriptor part and a module, adding nothing of its own.
 */
package unnamed;

public final class JsonDescriptorCodec extends JsonCodec {
    public JsonDescriptorCodec(JsonDescriptorPart part, SerializerModule module) {
        super(part, module);
    }
}

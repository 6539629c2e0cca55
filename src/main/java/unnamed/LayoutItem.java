/*
 * JsonCodec subclass that adds nothing and passes both constructor arguments straight through.
 */
package unnamed;

public final class LayoutItem extends JsonCodec {
  public LayoutItem(JsonDescriptorPart structureDescriptor, SerializerModule serializersModule) {
    super(structureDescriptor, serializersModule);
  }
}

/*
 * Caches one MessageSchema per message class in a ConcurrentHashMap, reached through the shared
 * INSTANCE. On a cache miss, schemaFor checks the class kind, builds MessageInfo through the
 * factory's delegate, assembles a lite or full schema, and stores it with putIfAbsent.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap schemas = new ConcurrentHashMap();
    public final OccupancyMap factory = new OccupancyMap((byte) 0);

    public final MessageSchema schemaFor(Class messageType) {
        com.explorestack.protobuf.x3.a(messageType, "messageType");
        ConcurrentHashMap schemaCache = this.schemas;
        MessageSchema messageSchema = (MessageSchema) schemaCache.get(messageType);
        if (messageSchema == null) {
            Class generatedMessageClass = PackedListCodec.GENERATED_MESSAGE_CLASS;
            // Rejection needs all three conditions: not a d3 subclass, a known generated class,
            // and not a subclass of it. When GENERATED_MESSAGE_CLASS is null, any class passes.
            if (!com.explorestack.protobuf.d3.class.isAssignableFrom(messageType) && generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
                ThrowHelper.throwIllegalArgumentMessage("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                return null;
            }
            // The factory's delegate must be a MessageInfoFactory, or the cast throws.
            MessageInfo messageInfo = ((MessageInfoFactory) this.factory.delegate).messageInfoFor(messageType);
            if (com.explorestack.protobuf.d3.class.isAssignableFrom(messageType)) {
                messageSchema = com.explorestack.protobuf.j4.i(messageInfo, LiteSchemaProvider.LITE, SchemaConverter.LITE, PackedListCodec.UNKNOWN_FIELD_FACTORY, null, ExtensionSchemas.LITE);
            } else {
                messageSchema = com.explorestack.protobuf.j4.i(messageInfo, LiteSchemaProvider.FULL, SchemaConverter.FULL, PackedListCodec.FULL_SCHEMA, null, ExtensionSchemas.FULL);
            }
            // When two threads race, both return the schema stored first and the other build is
            // discarded.
            MessageSchema existingSchema = (MessageSchema) schemaCache.putIfAbsent(messageType, messageSchema);
            return existingSchema != null ? existingSchema : messageSchema;
        }
        return messageSchema;
    }
}

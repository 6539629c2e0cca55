/*
 * Parses an EventItem straight from a protobuf coded stream and its extension registry, letting
 * InvalidProtocolBufferException propagate.
 */
package unnamed;

import com.explorestack.protobuf.InvalidProtocolBufferException;

public final class PartialMessageParser extends PartialParserBase {
    @Override
    public final Object parsePartialFrom(com.explorestack.protobuf.CodedInputStream input, com.explorestack.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new EventItem(input, extensionRegistry);
    }
}

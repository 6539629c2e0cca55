/*
 * Parses by constructing an EventMessage from the input and registry; parse failures surface as
 * InvalidProtocolBufferException.
 */
package unnamed;

import com.explorestack.protobuf.InvalidProtocolBufferException;

public final class ProtobufParser extends MessageParserBase {
    @Override
    public final Object parsePartialFrom(com.explorestack.protobuf.h input, com.explorestack.protobuf.t2 extensionRegistry)
            throws InvalidProtocolBufferException {
        return new EventMessage(input, extensionRegistry);
    }
}

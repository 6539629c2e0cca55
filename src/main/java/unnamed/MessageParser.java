/*
 * Parses an f5 message from the given input by filling a new builder and building it.
 */
package unnamed;

import com.explorestack.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class MessageParser extends BaseParser {
    @Override
    public final Object parsePartialFrom(com.explorestack.protobuf.h input, com.explorestack.protobuf.t2 extensionRegistry)
            throws InvalidProtocolBufferException {
        com.explorestack.protobuf.f5 builder = com.explorestack.protobuf.f5.j();
        try {
            builder.p(input);
            return builder.build();
        } catch (InvalidProtocolBufferException e) {
            // On failure the partly filled builder is still built and attached to the exception,
            // so callers can inspect what was read. A plain IOException is first wrapped in an
            // InvalidProtocolBufferException.
            throw e.setUnfinishedMessage(builder.build());
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(builder.build());
        }
    }
}

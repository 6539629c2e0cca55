/*
 * Marker interface over the protobuf MessageOrBuilder that adds no members.
 */
package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

public interface ProtoMessageOrBuilder extends MessageOrBuilder {
}

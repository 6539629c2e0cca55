/*
 * Marker interface that adds no members to protobuf's MessageOrBuilder.
 */
package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

public interface ProtoMessageOrBuilder2 extends MessageOrBuilder {
}

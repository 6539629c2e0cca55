/*
 * Adds no members to MessageOrBuilder; implementers only gain this extra type.
 */
package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

public interface ProtoMessageExtension extends MessageOrBuilder {
}

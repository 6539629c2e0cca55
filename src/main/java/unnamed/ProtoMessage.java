/*
 * Marker interface extending protobuf MessageOrBuilder without adding any members.
 */
package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

public interface ProtoMessage
        extends MessageOrBuilder {
}

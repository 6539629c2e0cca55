/*
 * Marker interface that adds nothing to protobuf's MessageOrBuilder contract.
 */
package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

public interface ProtoMessageContract extends MessageOrBuilder {}

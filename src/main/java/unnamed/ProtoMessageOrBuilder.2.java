package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

/**
 * Adds nothing to MessageOrBuilder; it only gives implementers one shared type.
 */
public interface ProtoMessageOrBuilder extends MessageOrBuilder {
}

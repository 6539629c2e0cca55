package unnamed;

import com.explorestack.protobuf.MessageOrBuilder;

/**
 * Interface with no members over the protobuf MessageOrBuilder type.
 */
public interface OptionsOrBuilder extends MessageOrBuilder {
}

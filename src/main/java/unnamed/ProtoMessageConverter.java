/*
 * Converts a protobuf Message into an object of any type.
 */
package unnamed;

import com.explorestack.protobuf.Message;

public interface ProtoMessageConverter {
    Object convert(Message message);
}

/*
 * Checks a protobuf message's descriptor and field number against an extension registry, and tells
 * whether a message is an i3 instance.
 */
package unnamed;

import com.explorestack.protobuf.Descriptors;
import com.explorestack.protobuf.Message;
import com.explorestack.protobuf.i3;
import com.explorestack.protobuf.q2;
import com.explorestack.protobuf.s2;
import com.explorestack.protobuf.t2;

import java.util.Collections;

public abstract class ExtensionChecker {
    public void checkExtension(t2 registry, Message message, int fieldNumber) {
        s2 extensionRegistry = (s2) registry;
        Descriptors.Descriptor descriptor = message.getDescriptorForType();
        // The cast above lets null through, so this call is what rejects a null registry with
        // NullPointerException.
        extensionRegistry.getClass();
        if (Collections.EMPTY_MAP.get(new q2(descriptor, fieldNumber)) == null) {
            return;
        }
        KindDispatcher.throwClassCast();
    }

    public boolean isGeneratedMessage(Message message) {
        return message instanceof i3;
    }
}

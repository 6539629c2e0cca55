/*
 * Hash key that pairs a protobuf Message with a number. The message is compared by object
 * identity, not by equals, so two equal but separate messages give separate keys.
 */
package unnamed;

import com.explorestack.protobuf.Message;

public final class MessageIdentityKey {
    public final Message message;
    public final int messageNumber;

    public MessageIdentityKey(Message message, int i) {
        this.message = message;
        this.messageNumber = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MessageIdentityKey) {
            MessageIdentityKey messageIdentityKey = (MessageIdentityKey) obj;
            if (this.message == messageIdentityKey.message && this.messageNumber == messageIdentityKey.messageNumber) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The identity hash is scaled by 65535 and the number is added; for example, hash 2 and
        // number 3 give 131073. Overflow simply wraps.
        return (System.identityHashCode(this.message) * 65535) + this.messageNumber;
    }
}

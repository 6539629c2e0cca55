/*
 * Builds an ElementReadMarker for the given descriptor, wired to a bound reference to this
 * object's readIfAbsent method, whose recorded signature takes a SerialDescriptor and an int and
 * returns a boolean.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerialReadHelper {
    public final ElementReadMarker reader;
    public boolean ready;

    public SerialReadHelper(SerialDescriptor serialDescriptor) {
        // Calling getClass throws for a null descriptor before the marker is built.
        serialDescriptor.getClass();
        this.reader = new ElementReadMarker(serialDescriptor, new ReceiverDispatcher(2, this, SerialReadHelper.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0, (byte) 1));
    }
}

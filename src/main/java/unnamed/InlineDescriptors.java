/*
 * Keeps the serial descriptors of the four unsigned-integer serializers and tests whether a given
 * descriptor is one of them.
 */
package unnamed;

import kotlinx.serialization.internal.UShortSerializer;

import java.util.Arrays;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class InlineDescriptors {
    public static final Set descriptors;

    static {
        SerialDescriptor[] elements = {UIntSerializer.descriptor, ULongSerializer.descriptor, UByteSerializer.descriptor, UShortSerializer.descriptor};
        // The set is built once, when the class loads.
        descriptors = ArrayUtils.toSet((SerialDescriptor[]) Arrays.copyOf(elements, elements.length));
    }

    public static final boolean isInlineDescriptor(SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        // A descriptor must both report isInline and be in the set, so a non-inline descriptor
        // returns false without the lookup.
        return serialDescriptor.isInline() && descriptors.contains(serialDescriptor);
    }
}

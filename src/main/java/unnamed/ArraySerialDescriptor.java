/*
 * Describes an array whose elements follow the given element descriptor, naming it after the
 * element's serial name with "Array" appended.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArraySerialDescriptor extends ElementListDescriptor {
    public final String serialName;

    public ArraySerialDescriptor(SerialDescriptor elementDescriptor) {
        super(elementDescriptor);
        elementDescriptor.getClass();
        // The name is built once and cached: an element named "Point" gives "PointArray".
        this.serialName = elementDescriptor.getSerialName() + "Array";
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }
}

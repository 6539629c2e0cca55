/*
 * Describes a list-kind serial type whose element descriptors are built lazily on first use;
 * equality and hashing rest on the serial name and the element names, never on the element
 * descriptors themselves.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayLikeSerialDescriptor extends PluginGeneratedSerialDescriptor {
    public final CollectionKind kind = CollectionKind.LIST;
    public final Lazy elementsLazy;

    public ArrayLikeSerialDescriptor(String str, int i) {
        super(str, null, i);
        // DescriptorSupplier runs once, on the first getElementDescriptor call, not during
        // construction.
        this.elementsLazy = LazyKt.lazy(new DescriptorSupplier(i, str, this));
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        return ((SerialDescriptor[]) this.elementsLazy.getValue())[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof SerialDescriptor)) {
            SerialDescriptor serialDescriptor = (SerialDescriptor) obj;
            // Another descriptor counts as equal only if its kind is LIST, its serial name matches
            // and its element-name list is equal; it need not be of this class.
            if (serialDescriptor.getKind() == CollectionKind.LIST && serialName.equals(serialDescriptor.getSerialName())) {
                return EqualityUtils.areEqual(CommonUtils3.elementNames(this), CommonUtils3.elementNames(serialDescriptor));
            }
        }
        return false;
    }

    @Override
    public final DescriptorKind getKind() {
        return this.kind;
    }

    @Override
    public final int hashCode() {
        int result = serialName.hashCode();
        ArrayIterator names = new ArrayIterator(this);
        int namesHash = 1;
        while (names.hasNext()) {
            String name = (String) names.next();
            // Same 31-based fold as List.hashCode: for the single name "a", namesHash = 31 * 1 +
            // 97 = 128, and the result is serialName.hashCode() * 31 + 128.
            namesHash = namesHash * 31 + (name != null ? name.hashCode() : 0);
        }
        return result * 31 + namesHash;
    }

    @Override
    public final String toString() {
        return ListUtils.joinToString(new LazyIterable(this, (byte) 7), ", ", serialName.concat("("), ")", null, 56);
    }
}

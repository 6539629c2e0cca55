/*
 * Serial descriptor for JSON arrays, shared through INSTANCE. It reports a list kind with one
 * element, names elements by their index, carries no annotations, and is neither nullable nor
 * inline. Element index lookup and element descriptors are forwarded to a delegate built around
 * AnySerializer's descriptor.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class JsonArrayDescriptor implements SerialDescriptor {
    public static final JsonArrayDescriptor INSTANCE = new JsonArrayDescriptor();
    public static final String SERIAL_NAME;
    public final DescriptorDelegate delegate;

    static {
        SERIAL_NAME = "kotlinx.serialization.json.JsonArray";
    }

    public JsonArrayDescriptor() {
        SerialDescriptor listDescriptor = AnySerializer.INSTANCE.getDescriptor();
        // requireNonNull makes construction, and so INSTANCE creation, fail with
        // NullPointerException if AnySerializer returns no descriptor.
        this.delegate = new DescriptorDelegate(Objects.requireNonNull(listDescriptor), (byte) 1);
    }

    @Override
    public final String getSerialName() {
        return SERIAL_NAME;
    }

    @Override
    public final boolean isElementOptional(int index) {
        // The delegate's answer is discarded, and every element is reported as required.
        this.delegate.isElementOptional(index);
        return false;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String name) {
        return this.delegate.getElementIndex(name);
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        return this.delegate.getElementDescriptor(index);
    }

    @Override
    public final int getElementsCount() {
        // Fixed at one no matter how many items an actual array holds.
        return 1;
    }

    @Override
    public final String getElementName(int index) {
        // Names are decimal indexes with no range check; for example, 3 gives "3".
        return String.valueOf(index);
    }

    @Override
    public final List getElementAnnotations(int index) {
        // As with isElementOptional, the delegate result is dropped and the list is always empty.
        this.delegate.getElementAnnotations(index);
        return EmptyListHolder.INSTANCE;
    }

    @Override
    public final List getAnnotations() {
        return EmptyListHolder.INSTANCE;
    }

    @Override
    public final DescriptorKind getKind() {
        return CollectionKind.LIST;
    }

    @Override
    public final boolean isInline() {
        return false;
    }
}

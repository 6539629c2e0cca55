/*
 * Collects the elements of a class's serial descriptor in four parallel lists, so index i in each
 * list describes the same element. addElement appends to all four lists together, and only after a
 * set check has rejected a repeated name.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ClassSerialDescriptorBuilder {
    public final String serialName;
    public List annotations;
    public final ArrayList elementNames;
    /**
     * Kept in step with elementNames by addElement, so duplicate checks take constant time instead
     * of a list scan.
     */
    public final HashSet elementNameSet;
    public final ArrayList elementDescriptors;
    public final ArrayList elementAnnotations;
    public final ArrayList elementOptionals;

    public ClassSerialDescriptorBuilder(String serialName) {
        this.serialName = serialName;
        this.annotations = EmptyList.INSTANCE;
        this.elementNames = new ArrayList();
        this.elementNameSet = new HashSet();
        this.elementDescriptors = new ArrayList();
        this.elementAnnotations = new ArrayList();
        this.elementOptionals = new ArrayList();
    }
    public static void addElement(ClassSerialDescriptorBuilder classSerialDescriptorBuilder, String elementName, SerialDescriptor descriptor) {
        // A null descriptor fails here with a NullPointerException before the builder is changed.
        descriptor.getClass();
        // The set is updated first. Adding "id" twice throws on the second call before any list
        // grows, so the four lists keep equal lengths.
        if (!classSerialDescriptorBuilder.elementNameSet.add(elementName)) {
            StringBuilder stringBuilder = EnumUtils.builderOf("Element with name '", elementName, "' is already registered in ");
            stringBuilder.append(classSerialDescriptorBuilder.serialName);
            throw new IllegalArgumentException(stringBuilder.toString().toString());
        }
        classSerialDescriptorBuilder.elementNames.add(elementName);
        classSerialDescriptorBuilder.elementDescriptors.add(descriptor);
        // New elements get no annotations and are marked non-optional.
        classSerialDescriptorBuilder.elementAnnotations.add(EmptyList.INSTANCE);
        classSerialDescriptorBuilder.elementOptionals.add(false);
    }
}

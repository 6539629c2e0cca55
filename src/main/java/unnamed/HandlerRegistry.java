/*
 * Fills five lists from a RegistrySource through ListUtils.toMutableList: types, typeBindings,
 * classes, classBindings and extras. The two add methods append Pair entries to the two binding
 * lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Pair;

public final class HandlerRegistry {
    public final ArrayList classBindings;
    public final ArrayList classes;
    public final ArrayList extras;
    public final ArrayList typeBindings;
    public final ArrayList types;

    public HandlerRegistry(RegistrySource registrySource) {
        this.types = ListUtils.toMutableList((Collection) registrySource.types);
        this.typeBindings = ListUtils.toMutableList((Collection) registrySource.typeBindings);
        this.classes = ListUtils.toMutableList((Collection) registrySource.classes);
        this.classBindings = ListUtils.toMutableList((Collection) registrySource.classBindings);
        this.extras = ListUtils.toMutableList((Collection) registrySource.extras);
    }

    public final void addTypeBinding(UriResolver uriResolver, Class handlerClass) {
        // Appends in call order with no duplicate check, so the same resolver can appear more than
        // once with different handler classes.
        this.typeBindings.add(new Pair(uriResolver, handlerClass));
    }

    public final void addClassBinding(ObjectKey objectKey, Class handlerClass) {
        this.classBindings.add(new Pair(objectKey, handlerClass));
    }
}

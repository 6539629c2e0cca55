/*
 * Base for references to mutable one-receiver properties. The reflected form comes from the shared
 * ReflectionHelper factory, and delegate, getter and setter lookups are forwarded to it.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty1;

public abstract class MutableReceiverPropertyReference extends PropertyBase implements KMutableProperty1 {
    @Override
    public KCallable computeReflected() {
        return ReflectionHelper.factory.mutableProperty1(this);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((KMutableProperty1) getReflected()).getDelegate(receiver);
    }

    @Override
    public KProperty1.Getter getGetter() {
        return ((KMutableProperty1) getReflected()).getGetter();
    }

    @Override
    public KMutableProperty1.Setter getSetter() {
        return ((KMutableProperty1) getReflected()).getSetter();
    }

    @Override
    public Object invoke(Object receiver) {
        // Calling the reference as a function reads the property, so invoke delegates to get with
        // the same receiver.
        return get(receiver);
    }

    public MutableReceiverPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}

/*
 * Mutable property reference whose get and set forward to the getter and setter calls supplied by
 * PropertyReferenceBase.
 */
package unnamed;

public class ReflectiveProperty extends PropertyReferenceBase {
    @Override
    public Object get() {
        return getGetter().call();
    }

    @Override
    public void set(Object value) {
        getSetter().call(value);
    }

    public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}

/*
 * Mutable property reference with no bound receiver. get and set take the receiver as an argument
 * and forward it to the getter's or setter's call.
 */
package unnamed;

public class MutablePropertyReferenceImpl extends MutablePropertyReferenceBase {
    public MutablePropertyReferenceImpl(Class owner, String name, String signature, int flags) {
        super(CallableReferenceBase.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public Object get(Object obj) {
        return getGetter().call(obj);
    }

    @Override
    public void set(Object obj, Object value) {
        getSetter().call(obj, value);
    }
}

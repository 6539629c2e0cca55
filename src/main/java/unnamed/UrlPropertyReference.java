/*
 * Reflective reference to a receiver-less property named url; get() reads it by calling its getter
 * with no arguments.
 */
package unnamed;

public class UrlPropertyReference extends PropertyReferenceBase {
    public UrlPropertyReference(Class cls) {
        super(CallableRefs.NO_RECEIVER, cls, "url", "<v#0>", 0);
    }

    @Override
    public Object get() {
        return getGetter().call(new Object[0]);
    }

    public UrlPropertyReference(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}

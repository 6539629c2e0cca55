/*
 * Final subclass of BaseWrapper that passes the wrapped value straight to the superclass
 * constructor.
 */
package unnamed;

public final class ValueWrapper extends BaseWrapper {
    public ValueWrapper(WrappedValue value) {
        super(value);
    }
}

/*
 * Function0 that returns the boolean result of its DeviceReadyCheck child, boxed again as an
 * Object; both tag branches behave the same.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class NegatedBooleanSupplier implements Function0 {
    public final byte kind;
    public final DeviceReadyCheck child;

    public NegatedBooleanSupplier(DeviceReadyCheck child, byte b) {
        this.kind = b;
        this.child = child;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // booleanValue unboxes the child's result, so a null from the child throws
                // NullPointerException.
                return this.child.invoke().booleanValue();
            default:
                return this.child.invoke().booleanValue();
        }
    }
}

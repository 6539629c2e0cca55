/*
 * Adapts one of three static BidMachine calls into a Kotlin Function1 that binds a fixed Boolean,
 * and the kind byte chooses which call runs on invoke.
 */
package unnamed;

import io.bidmachine.BidMachine;
import io.bidmachine.internal.A;

import kotlin.jvm.functions.Function1;

public final class BidMachineFunction implements Function1 {
    public final byte kind;

    public final Boolean bool;

    public BidMachineFunction(Boolean bool, byte kind) {
        this.kind = kind;
        this.bool = bool;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object param) {
        byte kind = this.kind;
        Boolean bool = this.bool;
        A bidEventParams = (A) param;
        // Kinds 0 and 1 each select their own call, and every other value, negative bytes
        // included, falls through to i. The argument must be an A, or the cast fails.
        switch (kind) {
            case 0:
                return BidMachine.s(bool, bidEventParams);
            case 1:
                return BidMachine.j(bool, bidEventParams);
            default:
                return BidMachine.i(bool, bidEventParams);
        }
    }
}

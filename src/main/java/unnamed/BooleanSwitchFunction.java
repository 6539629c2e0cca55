/*
 * Wraps an Se instance as a one-argument Kotlin function. It takes a boxed Boolean and returns
 * whatever Se.a or Se.b yields for the owner and that value.
 */
package unnamed;

import com.inmobi.media.Se;

import kotlin.jvm.functions.Function1;

public final class BooleanSwitchFunction implements Function1 {
    // Selects which Se callback receives the value.
    public final byte variant;
    public final Se owner;

    public BooleanSwitchFunction(Se se, byte variant) {
        this.variant = variant;
        this.owner = se;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unboxing throws ClassCastException on a non-Boolean argument and NullPointerException on
        // null.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (this.variant) {
            case 0:
                return Se.a(this.owner, booleanValue);
            default:
                return Se.b(this.owner, booleanValue);
        }
    }
}

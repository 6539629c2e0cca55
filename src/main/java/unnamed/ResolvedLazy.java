/*
 * Kotlin Lazy whose value is supplied at construction. getValue returns it without any
 * computation, and isInitialized always reports true.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;

public final class ResolvedLazy implements Lazy, Serializable {
    public final Object value;

    public ResolvedLazy(com.chartboost.sdk.impl.ah ahVar) {
        this.value = ahVar;
    }

    @Override // kotlin.Lazy
    public final Object getValue() {
        return this.value;
    }

    @Override // kotlin.Lazy
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final String toString() {
        // String.valueOf prints a null value as the text null instead of throwing.
        return String.valueOf(this.value);
    }
}

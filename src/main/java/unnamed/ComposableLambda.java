/*
 * Captures the arguments of a navigation event handler in a Compose Function2. Invoking it with a
 * Composer and a boxed integer forwards the captured values to one of two NavigationEventHandlerKt
 * calls. Both calls receive the same state, enabled flag, two callbacks and two flag ints,
 * followed by the Composer and the unboxed integer.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.navigationevent.compose.NavigationEventHandlerKt;
import androidx.navigationevent.compose.NavigationEventState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda implements Function2 {
    public final byte kind;

    public final NavigationEventState state;
    public final boolean enabled;
    public final Function0 onBack;
    public final Function0 onCancel;
    public final int changedFlags;
    public final int defaultFlags;

    public ComposableLambda(NavigationEventState state, boolean enabled, Function0 onBack, Function0 onCancel, int changedFlags, int defaultFlags, byte kind) {
        this.kind = kind;
        this.state = state;
        this.enabled = enabled;
        this.onBack = onBack;
        this.onCancel = onCancel;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object parameter) {
        // Only kind 0 selects b, and every other byte value goes to g, so the two branches differ
        // only in their target.
        switch (this.kind) {
            case 0:
                {
                    // The second argument must be a non-null Integer. A null fails when it is
                    // unboxed, and any other type fails at the cast.
                    int changed = (Integer) parameter;
                    return NavigationEventHandlerKt.b(state, enabled, onBack, onCancel, changedFlags, defaultFlags, (Composer) composer, changed);
                }
            default:
                {
                    int changed = (Integer) parameter;
                    return NavigationEventHandlerKt.g(state, enabled, onBack, onCancel, changedFlags, defaultFlags, (Composer) composer, changed);
                }
        }
    }
}

/*
 * Routes a Compose call, which takes a Composer and a changed-flags integer, to one of two
 * composables. Each route carries a captured target and flags value. Variant 0 treats the target
 * as a Function2 for EffectsKt.a; any other value treats it as an Activity for the adrenderer s.a
 * call.
 */
package unnamed;

import android.app.Activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

import kotlin.jvm.functions.Function2;

public final class ComposeLambdaDispatcher implements Function2 {
    // Selects which composable the call is forwarded to.
    public final byte variant;
    public final Object target;
    public final int changedFlags;

    public ComposeLambdaDispatcher(Object obj, int changedFlags, byte variant) {
        this.variant = variant;
        this.target = obj;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // This branch passes the boxed Integer through as is, while the other branch
                // unboxes it, so a null second argument throws NullPointerException only there.
                return EffectsKt.a((Function2) this.target, this.changedFlags, (Composer) obj, (Integer) obj2);
            default:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s.a((Activity) this.target, this.changedFlags,
                        (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}

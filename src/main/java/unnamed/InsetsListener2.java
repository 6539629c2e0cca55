/*
 * Window-insets listener that hands the view, the insets and a stored flag to one of two static
 * appliers and returns whatever insets that applier produces.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.zmaticoo.sdk.flow.components.RootBottomInsetsApplier;

public final class InsetsListener2 implements View.OnApplyWindowInsetsListener {
    public final byte kind;
    public final Object owner;
    public final boolean enabled;

    public InsetsListener2(Object owner, boolean enabled, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        byte kind = this.kind;
        boolean flag = this.enabled;
        Object owner = this.owner;

        // Kind 0 treats owner as a RootBottomInsetsApplier.EnabledGetter; every other kind treats
        // it as a b0 and calls c0.a. owner must match the kind, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return RootBottomInsetsApplier.a((RootBottomInsetsApplier.EnabledGetter) owner, flag, view, insets);
            default:
                return com.zmaticoo.sdk.base.common.util.c0.a((com.zmaticoo.sdk.base.common.util.b0) owner, flag, view, insets);
        }
    }
}

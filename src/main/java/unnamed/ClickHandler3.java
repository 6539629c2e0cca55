/*
 * Pairs a Function0 action with a kind byte. Each click passes that action and the clicked view,
 * unchanged, to the handler for the kind. Both fields are final, so one instance can serve
 * repeated clicks.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Click listener that forwards to one of several SDK click handlers, chosen by {@code kind}. */
public final class ClickHandler3 implements View.OnClickListener {

    public final byte kind;
    public final Function0 action;

    public ClickHandler3(Function0 action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.chartboost.sdk.impl.bk.a(action, view);
                break;
            case 1:
                io.bidmachine.rendering.internal.view.privacy.c.d(action, view);
                break;
            case 2:
                io.bidmachine.rendering.internal.view.privacy.c.c(action, view);
                break;
            // Any kind above 2, or any negative kind, uses this handler.
            default:
                com.chartboost.sdk.impl.sc.a(action, view);
        }
    }
}

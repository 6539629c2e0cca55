/*
 * Click listener whose behaviour is fixed by the kind byte given at construction. Kinds 0 and 1
 * cast target to VastFrameLoader and call v() on its listener, and kind 0 then also calls q(). Any
 * other kind casts target to ClickTarget and forwards the click to its close-countdown listener.
 */
package unnamed;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must agree with the type of target, or the cast there
     * throws ClassCastException on the first click.
     */
    public final byte kind;
    public final Object target;

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                final VastFrameLoader vastFrameLoader = (VastFrameLoader) target;
                final com.explorestack.iab.vast.activity.e e = vastFrameLoader.listener;
                final int h0 = com.explorestack.iab.vast.activity.e.h0;
                // For kind 0, v() runs before q(); kind 1 stops after v().
                e.v();
                e.q();
                return;
            }
            case 1: {
                final VastFrameLoader vastFrameLoader2 = (VastFrameLoader) target;
                final com.explorestack.iab.vast.activity.e e2 = vastFrameLoader2.listener;
                final int h2 = com.explorestack.iab.vast.activity.e.h0;
                e2.v();
                return;
            }
            default: {
                final ClickTarget closeDialog = (ClickTarget) target;
                final CloseCountdownListener f = closeDialog.f;
                // The close listener may be unset, in which case the click is ignored.
                if (f != null) {
                    f.onCloseClick();
                }
                return;
            }
        }
    }

    public ControlClickListener(final Object target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }
}

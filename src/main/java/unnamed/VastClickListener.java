/*
 * Click handler for a VAST view controller that passes the clicked view to one of three static
 * controller methods. Kind 0 calls i, kind 1 calls c, and every other kind calls j.
 */
package unnamed;

import android.view.View;

import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast;

public final class VastClickListener implements View.OnClickListener {
    public final byte kind;
    public final ViewControllerVast controller;

    public VastClickListener(ViewControllerVast viewControllerVast, byte b) {
        this.kind = b;
        this.controller = viewControllerVast;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViewControllerVast.i(this.controller, view);
                return;
            case 1:
                ViewControllerVast.c(this.controller, view);
                return;
            default:
                ViewControllerVast.j(this.controller, view);
                return;
        }
    }
}

/*
 * Forwards a view click to one of two methods on the held target, chosen by a byte code fixed at
 * construction, so a single listener class can serve several buttons.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final byte action;
    public final com.explorestack.iab.vast.activity.e target;

    public ActionClickListener(com.explorestack.iab.vast.activity.e target, byte action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte action = this.action;
        com.explorestack.iab.vast.activity.e target = this.target;
        // Code 1 calls b(); code 0 and every other value call v(), so an unknown code behaves like
        // 0.
        switch (action) {
            case 0:
                target.v();
                return;
            case 1:
                target.b();
                return;
            default:
                target.v();
                return;
        }
    }
}

/*
 * Forwards the clicked view to one panel method chosen by action: 0 to 7 go to b, c, d, e, f, h, i
 * and j in that order, and any other value goes to k.
 */
package unnamed;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {

    public final byte action;
    public final com.zmaticoo.sdk.flow.components.video.a panel;

    public ClickActionListener(com.zmaticoo.sdk.flow.components.video.a panel, byte action) {
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: panel.b(v); break;
            case 1: panel.c(v); break;
            case 2: panel.d(v); break;
            case 3: panel.e(v); break;
            case 4: panel.f(v); break;
            case 5: panel.h(v); break;
            case 6: panel.i(v); break;
            case 7: panel.j(v); break;
            default: panel.k(v); break;
        }
    }
}

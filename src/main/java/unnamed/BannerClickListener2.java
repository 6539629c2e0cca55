/*
 * Routes each view click to one of four methods on the held owner object, chosen by a byte fixed
 * at construction, so one listener class can stand in for several separate click callbacks.
 */
package unnamed;

import android.view.View;

public final class BannerClickListener2 implements View.OnClickListener {
    public final byte action;
    public final com.zmaticoo.sdk.flow.components.banner.g owner;

    public BannerClickListener2(com.zmaticoo.sdk.flow.components.banner.g banner, byte action) {
        this.action = action;
        this.owner = banner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte action = this.action;
        com.zmaticoo.sdk.flow.components.banner.g owner = this.owner;
        // Values 0, 1 and 2 each call their own method; any other value, negatives included, calls
        // f.
        switch (action) {
            case 0:
                owner.b(view);
                return;
            case 1:
                owner.c(view);
                return;
            case 2:
                owner.d(view);
                return;
            default:
                owner.f(view);
                return;
        }
    }
}

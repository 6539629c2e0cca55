/*
 * Routes clicks to one of three methods on a captured f instance, chosen by kind. 0 calls a, 1
 * calls b and any other value calls c, each with the clicked view.
 */
package unnamed;

import android.view.View;

public final class ClickActionHandler implements View.OnClickListener {

    public final byte kind;
    public final com.zmaticoo.sdk.flow.components.video.f instance;

    public ClickActionHandler(com.zmaticoo.sdk.flow.components.video.f videoControllerInner, byte b) {
        this.kind = b;
        this.instance = videoControllerInner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.kind;
        com.zmaticoo.sdk.flow.components.video.f source = this.instance;
        switch (b) {
            case 0:
                source.a(view);
                return;
            case 1:
                source.b(view);
                return;
            // Kinds above 1, and negative bytes, all reach c.
            default:
                source.c(view);
                return;
        }
    }
}

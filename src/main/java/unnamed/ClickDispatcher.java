/*
 * Click listener that routes each click on a view to one of three handler methods of a shared
 * target object, chosen by a kind byte fixed at construction.
 */
package unnamed;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final byte kind;
    public final com.zmaticoo.sdk.flow.components.video.c target;

    public ClickDispatcher(com.zmaticoo.sdk.flow.components.video.c target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        byte target = kind;
        com.zmaticoo.sdk.flow.components.video.c handler = this.target;
        // Kind 1 calls b and kind 0 calls a; every other value falls through to c.
        switch (target) {
            case 1:
                handler.b(view);
                return;

            case 0:
                handler.a(view);
                return;

            default:
                handler.c(view);
        }
    }

}

/*
 * Sends each view click to one of two methods on the held popup object, so one listener class
 * covers both click callbacks.
 */
package unnamed;

import android.view.View;

public final class VideoPopupClickListener implements View.OnClickListener {
    public final byte action;
    public final com.zmaticoo.sdk.flow.components.video.popup.i popup;

    public VideoPopupClickListener(com.zmaticoo.sdk.flow.components.video.popup.i popup, byte action) {
        this.action = action;
        this.popup = popup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte action = this.action;
        com.zmaticoo.sdk.flow.components.video.popup.i popup = this.popup;
        // Action 0 calls a, and any other value, negatives included, calls b.
        switch (action) {
            case 0:
                popup.a(view);
                return;
            default:
                popup.b(view);
                return;
        }
    }
}

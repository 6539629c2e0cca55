/*
 * Sends a click on a content info view to one of four static handlers, each given the stored view
 * and the clicked View. The byte stored in cachedHashCode is fixed at construction and picks the
 * handler.
 */
package unnamed;

import android.view.View;

import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;

public final class ContentInfoClickListener implements View.OnClickListener {

    public final PNAPIContentInfoView contentInfoView;
    public final byte cachedHashCode;

    public ContentInfoClickListener(PNAPIContentInfoView pNAPIContentInfoView, byte hashcode) {
        this.cachedHashCode = hashcode;
        this.contentInfoView = pNAPIContentInfoView;
    }

    @Override
    public final void onClick(View view) {
        // A value of 0 goes to Ad.a, and 1 and 2 go to PNAPIContentInfoView.a and b. Any other
        // value, such as 3 or -1, goes to c.
        switch (this.cachedHashCode) {
            case 0:
                Ad.a(this.contentInfoView, view);
                return;
            case 1:
                PNAPIContentInfoView.a(this.contentInfoView, view);
                return;
            case 2:
                PNAPIContentInfoView.b(this.contentInfoView, view);
                return;
            default:
                PNAPIContentInfoView.c(this.contentInfoView, view);
                return;
        }
    }
}

/*
 * Click listener that passes its stored icon action and the clicked view to one of three static Ad
 * helpers, chosen by a kind byte fixed at construction.
 */
package unnamed;

import android.view.View;

import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.models.ContentInfoIconAction;

public final class IconActionClickListener implements View.OnClickListener {
    public final byte kind;
    public final ContentInfoIconAction action;

    public IconActionClickListener(ContentInfoIconAction action, byte kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        ContentInfoIconAction action = this.action;

        // Kind 0 calls Ad.c and kind 1 calls Ad.d; any other value calls Ad.b.
        switch (kind) {
            case 0:
                Ad.c(action, view);
                return;
            case 1:
                Ad.d(action, view);
                return;
            default:
                Ad.b(action, view);
        }
    }
}

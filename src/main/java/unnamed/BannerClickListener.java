/*
 * Click listener that forwards the clicked view to its stored banner.h object, calling a for kind
 * 0 and b for any other kind.
 */
package unnamed;

import android.view.View;

public final class BannerClickListener implements View.OnClickListener {
    public final byte kind;
    public final com.zmaticoo.sdk.flow.components.banner.h banner;

    /**
     * Neither argument is checked here, so a null banner surfaces as a NullPointerException only
     * when a click arrives.
     */
    public BannerClickListener(com.zmaticoo.sdk.flow.components.banner.h banner, byte kind) {
        this.kind = kind;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        com.zmaticoo.sdk.flow.components.banner.h banner = this.banner;
        switch (kind) {
            case 0:
                banner.a(view);
                break;

            default:
                banner.b(view);
                break;
        }
    }
}

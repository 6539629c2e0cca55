/*
 * Forwards each click, with the clicked view and its NativeAd, to NativeAd.a when kind is 0 and to
 * NativeAd.b for any other kind.
 */
package unnamed;

import android.view.View;

import com.vungle.ads.NativeAd;

public final class NativeAdClickListener implements View.OnClickListener {
    public final NativeAd ad;
    /**
     * Set once at construction. It decides which static handler receives every click.
     */
    public final byte kind;

    public NativeAdClickListener(NativeAd nativeAd, byte kind) {
        this.kind = kind;
        this.ad = nativeAd;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                NativeAd nativeAd = ad;
                NativeAd.a(nativeAd, v);
                return;
            }
            default: {
                NativeAd nativeAd = ad;
                NativeAd.b(nativeAd, v);
                return;
            }
        }
    }
}

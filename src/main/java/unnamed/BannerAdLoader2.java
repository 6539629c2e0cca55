/*
 * Loads a banner ad by attaching the stored AdView to the stored container, sizing it from adWidth
 * and adHeight, setting the ad unit ID and listener, and then sending the request.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

public final class BannerAdLoader2 extends AdLoaderBase {

    public AdView adView;
    public RelativeLayout container;
    public int adWidth;
    public int adHeight;

    public BannerAdLoader2(Context context, AdUnitInfo info, Object obj, ErrorHandler errorHandler, byte b) {
        super(context, info, obj, errorHandler, b);
    }

    @Override
    public final void loadAd(AdRequest request) {
        BaseAdView adView = this.adView;
        ViewGroup container = this.container;
        // Both the view and the container must be set before this call; if either is null, the
        // request is dropped without any error.
        if (container != null && adView != null) {
            container.addView(adView);
            adView.setAdSize(new AdSize(this.adWidth, this.adHeight));
            adView.setAdUnitId(this.adInfo.adUnitId);
            // listenerSource must be a ScarBannerAdapter, or this cast throws ClassCastException
            // before the ad is requested.
            adView.setAdListener(((ScarBannerAdapter) (AdListenerProvider) this.listenerSource).bridge);
            adView.loadAd(request);
        }
    }
}

/*
 * Holds an ad-view listener, an ad, a view and an event code, so that a later run call can pass
 * all three objects to one of three static callbacks on x2.
 */
package unnamed;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;

public final class AdViewEventRunnable implements Runnable {
    public final AppLovinAdViewEventListener listener;
    public final AppLovinAd ad;
    public final AppLovinAdView view;
    /**
     * Code 0 picks x2.s and code 1 picks x2.N. Any other value goes to the default branch and
     * calls x2.j.
     */
    public final byte eventType;

    public AdViewEventRunnable(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView view, byte eventType) {
        this.eventType = eventType;
        this.listener = listener;
        this.ad = ad;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (eventType) {
            case 0:
                com.applovin.impl.x2.s(listener, ad, view);
                return;
            case 1:
                com.applovin.impl.x2.N(listener, ad, view);
                return;
            default:
                com.applovin.impl.x2.j(listener, ad, view);
                return;
        }
    }
}

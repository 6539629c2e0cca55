/*
 * Turns an interstitial ad event into one listener callback. Each instance stores a listener and a
 * kind code, and accept casts its argument to InterstitialAd and passes it to the listener method
 * that the code selects.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;

public final class AdEventConsumer implements Consumer {
    /**
     * Selects the callback: 0 impression, 1 TTL expired, 2 closed, 3 companion impressed, 4
     * clicked, 5 loaded, 6 companion clicked; any other value means opened.
     */
    public final byte kind;
    public final EventListener listener;

    public AdEventConsumer(EventListener listener, byte kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void accept(Object argument) {
        byte kind = this.kind;
        EventListener listener = this.listener;
        InterstitialAd ad = (InterstitialAd) argument;
        switch (kind) {
            case 0:
                listener.onAdImpression(ad);
                return;
            case 1:
                listener.onAdTTLExpired(ad);
                return;
            case 2:
                listener.onAdClosed(ad);
                return;
            case 3:
                listener.onCompanionAdImpressed(ad);
                return;
            case 4:
                listener.onAdClicked(ad);
                return;
            case 5:
                listener.onAdLoaded(ad);
                return;
            case 6:
                listener.onCompanionAdClicked(ad);
                return;
            default:
                listener.onAdOpened(ad);
                return;
        }
    }
}

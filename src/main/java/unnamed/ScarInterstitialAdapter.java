/*
 * Holds an interstitial ad handler and a callback adapter, along with a load listener and a show
 * listener, each built with this object and type 0.
 */
package unnamed;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public final class ScarInterstitialAdapter extends ProviderHolder {
    /**
     * Field initializers run before the constructor body, so both listeners are built while
     * handler and callback are still null.
     */
    public final ScarLoadCallback loadListener = new ScarLoadCallback(this, (byte) 0);
    public final ScarAdapter callback;
    public final ScarErrorCallback showListener = new ScarErrorCallback(this, (byte) 0);
    public final ScarInterstitialAdHandler handler;

    public ScarInterstitialAdapter(ScarInterstitialAdHandler handler, ScarAdapter callback) {
        super();
        this.handler = handler;
        this.callback = callback;
    }
}

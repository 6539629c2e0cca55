/*
 * Holds a banner ad handler, a listener and a bridge built around this adapter.
 */
package unnamed;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class ScarBannerAdapter extends ProviderHolder {

    /**
     * Field initializers run before the constructor body, so the bridge is built while adHandler
     * and listener are still null.
     */
    public final ScarBannerBridge bridge = new ScarBannerBridge(this, (byte) 0);

    public final ScarBannerAdHandler adHandler;
    public final ScarBannerListener listener;

    public ScarBannerAdapter(ScarBannerAdHandler scarBannerAdHandler, ScarBannerListener scarBannerListener) {
        this.adHandler = scarBannerAdHandler;
        this.listener = scarBannerListener;
    }
}

/*
 * Turns one banner event into one listener callback: accept casts its argument to BannerView, and
 * the fixed kind byte picks load, TTL expiry, impression or click.
 */
package unnamed;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BannerEventConsumer implements Consumer {
    public final byte kind;
    public final BannerView.EventListener listener;

    public BannerEventConsumer(BannerView.EventListener eventListener, byte b) {
        this.kind = b;
        this.listener = eventListener;
    }

    @Override
    public final void accept(Object obj) {

        byte b = this.kind;
        BannerView.EventListener listener = this.listener;
        BannerView bannerView = (BannerView) obj;
        // Kinds 0, 1 and 2 map to loaded, TTL expired and impression. Any other value reports a
        // click, so an unknown kind is never silently dropped.
        switch (b) {
            case 0:
                listener.onAdLoaded(bannerView);
                return;
            case 1:
                listener.onAdTTLExpired(bannerView);
                break;
            case 2:
                listener.onAdImpression(bannerView);
                break;
            default:
                listener.onAdClicked(bannerView);
                break;
        }

    }
}

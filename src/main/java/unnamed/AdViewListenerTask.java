/*
 * Wraps one ad view listener call as a Runnable so it can be queued and run later. When run, it
 * passes the stored flag, listener and ad to one of two static x2 methods, chosen by variant.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public final class AdViewListenerTask implements Runnable {
    // Selects which listener callback is fired.
    public final byte variant;
    public final boolean flag;
    public final MaxAdViewAdListener listener;
    public final MaxAd ad;

    public AdViewListenerTask(boolean flag, MaxAdViewAdListener maxAdViewAdListener, MaxAd maxAd, byte variant) {
        this.variant = variant;
        this.flag = flag;
        this.listener = maxAdViewAdListener;
        this.ad = maxAd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 picks C; every other byte value, negatives included, falls through to L.
        switch (this.variant) {
            case 0:
                com.applovin.impl.x2.C(this.flag, this.listener, this.ad);
                break;
            default:
                com.applovin.impl.x2.L(this.flag, this.listener, this.ad);
                break;
        }
    }
}

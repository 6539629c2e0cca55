/*
 * Runnable that carries an InMobiInterstitial and a type byte. run() passes the interstitial to
 * InMobiInterstitialAdapter.b when the type is 0, and to InMobiRewardedAdapter.a for any other
 * value.
 */
package unnamed;

import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.adapters.inmobi.interstitial.InMobiInterstitialAdapter;
import com.ironsource.adapters.inmobi.rewarded.InMobiRewardedAdapter;

public final class InterstitialRunnable implements Runnable {
    public final byte type;
    public final InMobiInterstitial interstitial;

    public InterstitialRunnable(final InMobiInterstitial interstitial, final byte type) {
        this.type = type;
        this.interstitial = interstitial;
    }

    @Override
    public final void run() {
        // The type is fixed at construction, so every run of one instance takes the same branch.
        switch (this.type) {
            default: {
                InMobiRewardedAdapter.a(this.interstitial);
                return;
            }
            case 0: {
                InMobiInterstitialAdapter.b(this.interstitial);
                return;
            }
        }
    }
}

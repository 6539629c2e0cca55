/*
 * Defers one static call on a stored Bb object until run. A byte chooses between the banner,
 * interstitial and rewarded loader classes.
 */
package unnamed;

import com.ironsource.Bb;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final  class LoadRunnable implements Runnable {
    public final byte kind;
    public final Bb loader;

    @Override
    public final void run() {
        byte kind = this.kind;
        Bb loader = this.loader;
        // 0 chooses BannerAdLoader and 1 chooses InterstitialAdLoader. Any other value, even an
        // out-of-range one, chooses RewardedAdLoader rather than being rejected.
        switch(kind) {
            case 0:
                BannerAdLoader.b(loader);
                return;
            case 1:
                InterstitialAdLoader.b(loader);
                return;
            default:
                RewardedAdLoader.b(loader);
        }
    }

    public LoadRunnable(Bb loader, byte kind) {
        this.kind = kind;
        this.loader = loader;
    }
}

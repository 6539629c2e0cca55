/*
 * Consumer that passes each accepted String, together with one HashMap captured at construction,
 * to a static method of one of three loader classes.
 */
package unnamed;

import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;

import java.util.HashMap;

public final class LoaderCallback implements Consumer {
    /**
     * 0 picks BannerCsmAdLoader, 1 picks InterstitialCsmAdLoader, and any other byte picks
     * RewardedCsmAdLoader.
     */
    public final byte this$0;
    public final HashMap val$adsCache;

    public LoaderCallback(HashMap hashMap, byte b) {
        this.this$0 = b;
        this.val$adsCache = hashMap;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.this$0) {
            case 0:
                // The accepted value is cast to String, so a non-String input fails here with
                // ClassCastException.
                BannerCsmAdLoader.a((String) obj, this.val$adsCache);
                return;
            case 1:
                InterstitialCsmAdLoader.b((String) obj, this.val$adsCache);
                return;
            default:
                RewardedCsmAdLoader.b((String) obj, this.val$adsCache);
                return;
        }
    }
}

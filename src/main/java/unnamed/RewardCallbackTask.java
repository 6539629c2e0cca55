/*
 * Defers one reward-listener notification as a Runnable, capturing the listener, the ad and an
 * extras map. run passes all three to one of three static x2 methods chosen by kind.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public final class RewardCallbackTask implements Runnable {
    public final byte kind;
    public final AppLovinAdRewardListener listener;
    public final AppLovinAd ad;
    public final Map extras;

    public RewardCallbackTask(AppLovinAdRewardListener appLovinAdRewardListener,
                              AppLovinAd appLovinAd, Map map, byte kind) {
        this.kind = kind;
        this.listener = appLovinAdRewardListener;
        this.ad = appLovinAd;
        this.extras = map;
    }

    @Override
    public final void run() {

        byte b = this.kind;
        Map map = this.extras;
        AppLovinAd ad = this.ad;
        AppLovinAdRewardListener listener = this.listener;

        // Kind 0 uses k, kind 1 uses h and every other kind uses g. The arguments keep the same
        // order in all three.
        switch (b) {
            case 0:
                com.applovin.impl.x2.k(listener, ad, map);
                return;
            case 1:
                com.applovin.impl.x2.h(listener, ad, map);
                return;
            default:
                com.applovin.impl.x2.g(listener, ad, map);
                break;
        }
    }

}

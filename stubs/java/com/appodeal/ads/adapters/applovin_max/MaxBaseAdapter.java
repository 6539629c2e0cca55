package com.appodeal.ads.adapters.applovin_max;

import com.applovin.mediation.MaxAd;
import com.appodeal.ads.unified.UnifiedAdCallback;

/**
 * Stand-in for the Appodeal AppLovin MAX adapter's base listener (that adapter is not in this
 * build): it keeps the Appodeal callback and the ad unit, and each ad type says what a loaded ad
 * does.
 */
public abstract class MaxBaseAdapter {
    public final UnifiedAdCallback baseCallback;
    public final String baseAdUnitId;

    protected MaxBaseAdapter(UnifiedAdCallback callback, String adUnitId) {
        this.baseCallback = callback;
        this.baseAdUnitId = adUnitId;
    }

    public abstract void onAdLoaded(MaxAd ad);
}

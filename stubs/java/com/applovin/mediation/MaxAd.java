package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for AppLovin MAX's loaded ad (the AppLovin SDK is not in this build): its size and the
 * waterfall it came from.
 */
public final class MaxAd {
    private final AppLovinSdkUtils.Size size;
    private final MaxAdWaterfallInfo waterfall;

    public MaxAd(AppLovinSdkUtils.Size size, MaxAdWaterfallInfo waterfall) {
        this.size = size;
        this.waterfall = waterfall;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}

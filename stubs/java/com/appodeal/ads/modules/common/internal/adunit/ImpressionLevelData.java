package com.appodeal.ads.modules.common.internal.adunit;

/**
 * Stand-in for the Appodeal SDK's impression-level revenue data (the Appodeal SDK is not in this
 * build): it keeps the network's impression object it was made from and the ad unit it belongs to.
 */
public final class ImpressionLevelData {
    public final Object impression;
    public final String adUnitId;

    public ImpressionLevelData(Object impression, String adUnitId) {
        this.impression = impression;
        this.adUnitId = adUnitId;
    }
}

package com.appodeal.ads.adapters.applovin_max.ext;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

/**
 * Stand-in for the Appodeal AppLovin MAX adapter's extensions (that adapter is not in this build):
 * the revenue data of a loaded ad and the extra info of its waterfall.
 */
public final class MaxExtensions {
    private MaxExtensions() {
    }

    public static ImpressionLevelData toImpressionLevelData(MaxAd ad, String adUnitId) {
        return new ImpressionLevelData(ad, adUnitId);
    }

    public static String toAdditionalInfo(MaxAdWaterfallInfo info) {
        return info.name;
    }
}

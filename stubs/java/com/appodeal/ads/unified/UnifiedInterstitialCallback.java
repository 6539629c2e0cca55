package com.appodeal.ads.unified;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

/**
 * Stand-in for the Appodeal SDK's interstitial callback (the Appodeal SDK is not in this build).
 */
public interface UnifiedInterstitialCallback extends UnifiedAdCallback {
    void onAdLoaded(ImpressionLevelData data);

    void onAdShown();

    void onAdClosed();
}

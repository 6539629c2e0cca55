package com.appodeal.ads.unified;

import android.view.View;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

/**
 * Stand-in for the Appodeal SDK's banner callback (the Appodeal SDK is not in this build).
 */
public interface UnifiedBannerCallback extends UnifiedAdCallback {
    void onAdLoaded(View view, int height, ImpressionLevelData data);

    void onAdditionalInfoLoaded(String info);
}

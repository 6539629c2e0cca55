package com.appodeal.ads.unified;

import android.view.View;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

/**
 * Stand-in for the Appodeal SDK's MREC callback (the Appodeal SDK is not in this build).
 */
public interface UnifiedMrecCallback extends UnifiedAdCallback {
    void onAdLoaded(View view, ImpressionLevelData data);
}

package com.appodeal.ads.unified;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;

/**
 * Stand-in for the Appodeal SDK's callback that an ad-network adapter reports to (the Appodeal SDK
 * is not in this build): the calls that every ad type's callback shares.
 */
public interface UnifiedAdCallback {
    void onAdClicked();

    void printError(String message, Object code);

    void onAdShowFailed(ShowError error);

    void onAdRevenueReceived(ImpressionLevelData data);

    void onAdLoadFailed(LoadingError error);
}

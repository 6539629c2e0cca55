package io.bidmachine.rewarded;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's rewarded listener (the BidMachine SDK is not in this build).
 */
public interface RewardedListener {
    void onAdLoaded(RewardedAd ad);

    void onAdLoadFailed(RewardedAd ad, BMError error);

    void onAdImpression(RewardedAd ad);

    void onAdShowFailed(RewardedAd ad, BMError error);

    void onAdClicked(RewardedAd ad);

    void onAdClosed(RewardedAd ad, boolean finished);

    void onAdExpired(RewardedAd ad);

    void onAdRewarded(RewardedAd ad);
}

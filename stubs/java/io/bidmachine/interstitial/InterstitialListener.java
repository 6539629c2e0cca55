package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's interstitial listener (the BidMachine SDK is not in this build).
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdLoadFailed(InterstitialAd ad, BMError error);

    void onAdImpression(InterstitialAd ad);

    void onAdShowFailed(InterstitialAd ad, BMError error);

    void onAdClicked(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad, boolean finished);

    void onAdExpired(InterstitialAd ad);
}

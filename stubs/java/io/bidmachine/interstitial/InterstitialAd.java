package io.bidmachine.interstitial;

import io.bidmachine.FullScreenAd;

/**
 * Stand-in for BidMachine's interstitial ad (the BidMachine SDK is not in this build).
 */
public final class InterstitialAd extends FullScreenAd {
}

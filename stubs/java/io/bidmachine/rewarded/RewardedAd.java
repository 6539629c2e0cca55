package io.bidmachine.rewarded;

import io.bidmachine.FullScreenAd;

/**
 * Stand-in for BidMachine's rewarded ad (the BidMachine SDK is not in this build).
 */
public final class RewardedAd extends FullScreenAd {
}

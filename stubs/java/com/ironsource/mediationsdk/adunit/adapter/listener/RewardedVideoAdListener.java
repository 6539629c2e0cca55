package com.ironsource.mediationsdk.adunit.adapter.listener;

/**
 * Stand-in for the ironSource mediation SDK's rewarded-video adapter listener (the SDK is not in
 * this build).
 */
public interface RewardedVideoAdListener extends AdapterAdListener {
    void onAdRewarded();
}

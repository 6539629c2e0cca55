package com.ironsource.mediationsdk.adunit.adapter.listener;

/**
 * Stand-in for the ironSource mediation SDK's interstitial adapter listener (the SDK is not in
 * this build).
 */
public interface InterstitialAdListener extends AdapterAdListener {
}

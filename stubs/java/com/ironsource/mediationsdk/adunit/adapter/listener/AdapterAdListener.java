package com.ironsource.mediationsdk.adunit.adapter.listener;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.Map;

/**
 * Stand-in for the ironSource mediation SDK's adapter listener (the SDK is not in this build): the
 * events that a network adapter reports for a full-screen ad.
 */
public interface AdapterAdListener {
    void onAdLoadSuccess();

    void onAdLoadSuccess(Map<String, Object> extraData);

    void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage);

    void onAdOpened();

    void onAdShowFailed(int errorCode, String errorMessage);

    void onAdClicked();

    void onAdClosed();
}

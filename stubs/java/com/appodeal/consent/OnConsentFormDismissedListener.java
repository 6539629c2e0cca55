package com.appodeal.consent;

/** Stand-in for the Appodeal consent SDK's form-dismissed listener (no consent form exists here). */
public interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(ConsentManagerError error);
}

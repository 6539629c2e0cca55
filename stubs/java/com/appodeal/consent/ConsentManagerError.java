package com.appodeal.consent;

/** Stand-in for the Appodeal consent SDK's error (see OnConsentFormDismissedListener). */
public class ConsentManagerError extends Exception {
    public ConsentManagerError(String message) {
        super(message);
    }
}

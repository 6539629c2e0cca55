package com.appodeal.consent;

import android.app.Activity;

/**
 * Stand-in for the Appodeal consent SDK's ConsentManager: there is no consent server and no
 * consent form here, so the form is never shown and the listener hears that none could be loaded.
 */
public final class ConsentManager {
    private ConsentManager() {
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new ConsentManagerError("No consent form available"));
    }
}

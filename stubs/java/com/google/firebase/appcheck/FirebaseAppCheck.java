package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase App Check (firebase-appcheck is not served by Maven Central): one instance
 * per initialized default FirebaseApp, holding the provider factory the app installs. No
 * attestation server is reached, so no App Check token is ever issued.
 */
public class FirebaseAppCheck {
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory providerFactory;

    /** Like the real one, this needs the default FirebaseApp to be initialized first. */
    public static synchronized FirebaseAppCheck getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseAppCheck();
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        providerFactory = factory;
    }
}

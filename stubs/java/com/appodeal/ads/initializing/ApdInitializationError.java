package com.appodeal.ads.initializing;

/** Stand-in for the Appodeal SDK's initialisation error (see com.appodeal.ads.Appodeal). */
public class ApdInitializationError extends Exception {
    public ApdInitializationError(String message) {
        super(message);
    }
}

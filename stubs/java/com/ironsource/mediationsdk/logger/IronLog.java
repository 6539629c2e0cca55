package com.ironsource.mediationsdk.logger;

import android.util.Log;

/**
 * Stand-in for the ironSource mediation SDK's logger (the SDK is not in this build): each
 * channel writes verbose lines to the Android log under its own tag.
 */
public enum IronLog {
    ADAPTER_CALLBACK;

    public void verbose() {
        verbose("");
    }

    public void verbose(String message) {
        Log.v("IronLog." + name(), message);
    }
}

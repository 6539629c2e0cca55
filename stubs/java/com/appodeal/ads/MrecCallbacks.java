package com.appodeal.ads;

/** Stand-in for the Appodeal SDK's MREC listener (see Appodeal). */
public interface MrecCallbacks {
    void onMrecLoaded(boolean isPrecache);

    void onMrecFailedToLoad();

    void onMrecShown();

    void onMrecShowFailed();

    void onMrecClicked();

    void onMrecExpired();
}

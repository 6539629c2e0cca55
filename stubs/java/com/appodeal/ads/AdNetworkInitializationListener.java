package com.appodeal.ads;

import com.appodeal.ads.networking.LoadingError;

/**
 * Stand-in for the Appodeal SDK's listener that an ad-network adapter tells how its network's
 * initialization ended (the Appodeal SDK is not in this build).
 */
public interface AdNetworkInitializationListener {
    void onInitializationFinished();

    void onInitializationFailed(LoadingError error);
}

package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's marker type of an ad network's initialization parameters (the
 * Appodeal SDK is not in this build).
 */
public interface InitializeParams {
}

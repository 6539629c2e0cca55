package com.appodeal.ads.networking;

/**
 * Stand-in for the Appodeal SDK's load-error type (the Appodeal SDK is not in this build): the
 * message and code that an ad network reported for a failed load, or the adapter's own internal
 * error.
 */
public final class LoadingError {
    public static final LoadingError InternalError = new LoadingError("Internal error", 0);

    public final String message;
    public final int code;

    public LoadingError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}

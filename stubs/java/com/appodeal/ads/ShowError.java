package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's show-error type (the Appodeal SDK is not in this build), with
 * only what the ad-network adapter listeners of the first commit build: an error that a network
 * reported through its callback, with its message and code.
 */
public abstract class ShowError {
    public final String message;
    public final Integer code;

    ShowError(String message, Integer code) {
        this.message = message;
        this.code = code;
    }

    public abstract static class NetworkShowError extends ShowError {
        NetworkShowError(String message, Integer code) {
            super(message, code);
        }

        public static final class ErrorOnCallback extends NetworkShowError {
            public ErrorOnCallback(String message, Integer code) {
                super(message, code);
            }
        }
    }
}

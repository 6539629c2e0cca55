package com.vungle.ads;

/**
 * Stand-in for Vungle's error (the Vungle SDK is not in this build): a code, a message and whether
 * it means that no ad was there to show.
 */
public final class VungleError extends Exception {
    private final int code;
    private final boolean noFill;

    public VungleError(int code, String errorMessage, boolean noFill) {
        super(errorMessage);
        this.code = code;
        this.noFill = noFill;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public boolean isNoFill() {
        return noFill;
    }
}

package io.bidmachine.utils;

/**
 * Stand-in for BidMachine's error (the BidMachine SDK is not in this build): a code, a message and
 * whether it means that no ad was there to show.
 */
public final class BMError {
    private final int code;
    private final String message;
    private final boolean noFill;

    public BMError(int code, String message, boolean noFill) {
        this.code = code;
        this.message = message;
        this.noFill = noFill;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNoFill() {
        return noFill;
    }
}

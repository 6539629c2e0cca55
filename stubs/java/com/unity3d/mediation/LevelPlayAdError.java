package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay (Unity / ironSource mediation) SDK's ad error, which is not in this
 * build: a message and a code.
 */
public final class LevelPlayAdError {
    private final String errorMessage;
    private final int errorCode;

    public LevelPlayAdError(String errorMessage, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay SDK's impression info (the SDK is not in this build); the adapter
 * listeners of the first commit only hand it on.
 */
public final class LevelPlayAdInfo {
    public final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}

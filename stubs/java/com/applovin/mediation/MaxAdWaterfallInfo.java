package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's waterfall info (the AppLovin SDK is not in this build): the
 * waterfall's name.
 */
public final class MaxAdWaterfallInfo {
    public final String name;

    public MaxAdWaterfallInfo(String name) {
        this.name = name;
    }
}

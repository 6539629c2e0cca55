/*
 * Holds the app key used to initialize the Amazon network and includes it in toString.
 */
package com.appodeal.ads.adapters.amazon;

import com.appodeal.ads.InitializeParams;

import unnamed.StringUtils2;

public final class AmazonInitParams implements InitializeParams {

    public final String appKey;

    public AmazonInitParams(String appKey) {
        this.appKey = appKey;
    }

    public final String toString() {
        return StringUtils2.concat("AmazonInitParams(appKey='", this.appKey, "')");
    }
}

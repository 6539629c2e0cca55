package com.appodeal.ads;

/** Stand-in for the Appodeal SDK's native ad (see Appodeal; none is ever returned). */
public interface NativeAd {
    double getPredictedEcpm();

    void destroy();
}

package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AppLovin MAX's banner view (the AppLovin SDK is not in this build): an empty view.
 * Ads have no fill here, so it never shows one.
 */
public class MaxAdView extends FrameLayout {
    public final String adUnitId;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }
}

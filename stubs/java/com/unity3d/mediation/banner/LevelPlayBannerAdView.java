package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for the LevelPlay SDK's banner view (the SDK is not in this build): an empty view of
 * the size it was made for. Ads have no fill here, so it never shows one.
 */
public class LevelPlayBannerAdView extends FrameLayout {
    private final LevelPlayAdSize adSize;

    public LevelPlayBannerAdView(Context context, LevelPlayAdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public LevelPlayAdSize getAdSize() {
        return adSize;
    }
}

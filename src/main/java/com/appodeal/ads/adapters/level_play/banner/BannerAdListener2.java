/*
 * Adapts LevelPlay banner view events to an Appodeal UnifiedBannerCallback, logging and mapping
 * errors and converting ad info to impression-level data via AdMappers. The listener keeps the ad
 * view it serves so that a load can report that view and its height back to the callback.
 */
package com.appodeal.ads.adapters.level_play.banner;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.level_play.ext.AdMappers;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.Objects;

public final class BannerAdListener2 implements LevelPlayBannerAdViewListener {
    public final LevelPlayBannerAdView adView;
    public final UnifiedBannerCallback callback;

    public BannerAdListener2(UnifiedBannerCallback callback, LevelPlayBannerAdView adView) {
        this.callback = callback;
        this.adView = adView;
    }

    @Override // com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
        this.callback.onAdClicked();
    }

    @Override // com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
    public void onAdDisplayFailed(LevelPlayAdInfo levelPlayAdInfo, LevelPlayAdError error) {
        // The raw message and code are logged first, then a show failure is reported;
        // requireNonNull throws a NullPointerException if LevelPlay gives no message, so
        // onAdShowFailed is not reached in that case.
        this.callback.printError(error.getErrorMessage(), Integer.valueOf(error.getErrorCode()));
        this.callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(Objects.requireNonNull(error.getErrorMessage()), Integer.valueOf(error.getErrorCode())));
    }

    @Override // com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
        // A display reports only revenue to the callback; no shown event is raised here.
        this.callback.onAdRevenueReceived(AdMappers.toImpressionLevelData(adInfo));
    }

    @Override // com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
    public void onAdLoadFailed(LevelPlayAdError error) {
        this.callback.printError(error.getErrorMessage(), Integer.valueOf(error.getErrorCode()));
        this.callback.onAdLoadFailed(AdMappers.toLoadError(error));
    }

    @Override // com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        // The height is read from the view's own ad size, not from adInfo.
        LevelPlayAdSize adSize = this.adView.getAdSize();
        int height = adSize.getHeight();
        ImpressionLevelData adRevenueReceived = AdMappers.toImpressionLevelData(adInfo);
        // Revenue is reported before onAdLoaded, and both calls receive the same mapped object.
        this.callback.onAdRevenueReceived(adRevenueReceived);
        this.callback.onAdLoaded(this.adView, height, adRevenueReceived);
    }
}

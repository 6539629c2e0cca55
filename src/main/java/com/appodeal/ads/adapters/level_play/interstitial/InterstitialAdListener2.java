/*
 * Forwards LevelPlay interstitial events to an Appodeal UnifiedInterstitialCallback. Ad info from
 * load, display and info-change events is mapped by AdMappers into impression-level data and
 * reported as revenue. Errors are both logged through printError and passed on as load or show
 * failures.
 */
package com.appodeal.ads.adapters.level_play.interstitial;

import com.appodeal.ads.ShowError;
import com.appodeal.ads.adapters.level_play.ext.AdMappers;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.Objects;

public final class InterstitialAdListener2 implements LevelPlayInterstitialAdListener {
    public final UnifiedInterstitialCallback callback;

    public InterstitialAdListener2(UnifiedInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
        this.callback.onAdClicked();
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
        this.callback.onAdClosed();
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        this.callback.printError(error.getErrorMessage(), Integer.valueOf(error.getErrorCode()));
        // requireNonNull throws a NullPointerException when the error has no message, after
        // printError has already logged it, so no show failure is reported in that case.
        this.callback.onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(Objects.requireNonNull(error.getErrorMessage()), Integer.valueOf(error.getErrorCode())));
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
        // Revenue is sent before onAdShown, so the callback already holds the impression data when
        // the show is reported.
        this.callback.onAdRevenueReceived(AdMappers.toImpressionLevelData(adInfo));
        this.callback.onAdShown();
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
        // A change in ad info is reported as fresh revenue data, so one ad can report revenue
        // several times: at load, at display and on each change.
        this.callback.onAdRevenueReceived(AdMappers.toImpressionLevelData(adInfo));
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdLoadFailed(LevelPlayAdError error) {
        this.callback.printError(error.getErrorMessage(), Integer.valueOf(error.getErrorCode()));
        // AdMappers turns the LevelPlay error into the callback's load error type.
        this.callback.onAdLoadFailed(AdMappers.toLoadError(error));
    }

    @Override // com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        // One mapped object serves both the revenue report and the load report.
        ImpressionLevelData adRevenueReceived = AdMappers.toImpressionLevelData(adInfo);
        this.callback.onAdRevenueReceived(adRevenueReceived);
        this.callback.onAdLoaded(adRevenueReceived);
    }
}

/*
 * Turns a loaded MAX banner into Appodeal callbacks. On load it builds impression data from the ad
 * and the ad unit id, and forwards waterfall info when there is any. It then reports revenue, and
 * finally hands over the banner view with its height.
 */
package com.appodeal.ads.adapters.applovin_max.banner;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appodeal.ads.adapters.applovin_max.MaxBaseAdapter;
import com.appodeal.ads.adapters.applovin_max.ext.MaxExtensions;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.unified.UnifiedBannerCallback;

public final class BannerAdListener2 extends MaxBaseAdapter {

    public final MaxAdView adView;
    public final UnifiedBannerCallback callback;
    public final String adUnitId;

    public BannerAdListener2(MaxAdView adView, UnifiedBannerCallback callback, String adUnitId) {
        super(callback, adUnitId);
        this.adView = adView;
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        AppLovinSdkUtils.Size adSize = ad.getSize();
        ImpressionLevelData impression = MaxExtensions.toImpressionLevelData(ad, adUnitId);
        MaxAdWaterfallInfo info = ad.getWaterfall();

        // getWaterfall can return null, so additional info is sent only when it is present, and
        // always before revenue and load.
        if (info != null) {
            callback.onAdditionalInfoLoaded(MaxExtensions.toAdditionalInfo(info));
        }
        // Revenue goes out before the load callback, and both use the same impression object.
        callback.onAdRevenueReceived(impression);
        callback.onAdLoaded(adView, adSize.getHeight(), impression);
    }
}

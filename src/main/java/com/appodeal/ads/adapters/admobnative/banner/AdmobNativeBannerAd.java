/*
 * Builds a banner from a Google Mobile Ads native ad. load starts an AdLoader with the application
 * context and the ad unit key. When a native ad arrives, the listener passes it to
 * handleNativeAdLoaded, which inflates a layout, binds the ad's assets into it and reports the
 * view and a height to the banner callback. The loaded ad and its view are kept in the two public
 * fields so that onDestroy can release them. Any exception while building the view is logged and
 * reported as an internal load error instead of being thrown.
 */
package com.appodeal.ads.adapters.admobnative.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.adapters.admob.R;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdmobAdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdmobNativeBannerAd extends UnifiedBanner {

    public NativeAd nativeAd;
    public NativeAdView nativeAdView;

    /**
     * Called from the loader's listener with the newly loaded ad. The ad is stored on the adapter
     * before inflation, so onDestroy can still destroy it if inflation or binding throws. The
     * layout root must be a NativeAdView; otherwise the cast throws and the catch reports
     * LoadingError.InternalError.
     */
    public static void handleNativeAdLoaded(AdmobNativeBannerAd adapter, Context contextProvider, UnifiedBannerParams params, UnifiedBannerCallback unifiedBannerCallback, NativeAd nativeAd) {
        try {
            adapter.nativeAd = nativeAd;
            View inflate = LayoutInflater.from(contextProvider).inflate(R.layout.apd_admob_banner, null);
            NativeAdView nativeAdView = (NativeAdView) inflate;
            adapter.nativeAdView = nativeAdView;
            NativeBannerViewBinder.bind(nativeAdView, nativeAd);

            // Banner height: 90 for leaderboard, 50 otherwise
            int i = 50;
            // Example: when params report a leaderboard for this context, onAdLoaded receives the
            // view with height 90; otherwise it receives 50.
            if (params.needLeaderBoard(contextProvider)) {
                i = 90;
            }

            // Paid events from this ad are forwarded to the same banner callback, together with
            // the ad's response info.
            nativeAd.setOnPaidEventListener(new UnifiedAdRevenueListener(unifiedBannerCallback, nativeAd.getResponseInfo()));
            unifiedBannerCallback.onAdLoaded(nativeAdView, i);
        } catch (Exception e) {
            Log.log(e);
            unifiedBannerCallback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    /**
     * Releases the ad, then the view, and clears both fields; because both fields are null
     * afterwards, a repeated call does nothing.
     */
    @Override
    public void onDestroy() {
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        this.nativeAd = null;
        NativeAdView nativeAdView = this.nativeAdView;
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        NativeAdView nativeAdView2 = this.nativeAdView;
        if (nativeAdView2 != null) {
            nativeAdView2.removeAllViews();
        }
        this.nativeAdView = null;
    }

    /**
     * The loader and the listener get the application context, not the caller's context. Only one
     * image is requested, and image assets are downloaded by the SDK rather than returned as URLs.
     * Loaded ads go to AdmobNativeBannerListener and load failures to BannerAdLoadListener.
     */
    public final void load(ContextProvider context, UnifiedBannerParams params, UnifiedAdmobAdUnitParams adUnitParams, UnifiedBannerCallback callback) {
        Context applicationContext = context.getApplicationContext();
        AdLoader adLoader = new AdLoader.Builder(applicationContext, adUnitParams.getKey()).forNativeAd(new AdmobNativeBannerListener(this, applicationContext, params, callback)).withAdListener(new BannerAdLoadListener(callback)).withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).setRequestMultipleImages(false).build()).build();
        adLoader.loadAd(adUnitParams.getRequest());
    }

    /**
     * Entry point from the generic pipeline; the casts throw ClassCastException unless the caller
     * passes banner params, AdMob unit params and a banner callback.
     */
    @Override
    public final void load(ContextProvider context, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
        load(context, (UnifiedBannerParams) params, (UnifiedAdmobAdUnitParams) adUnitParams, (UnifiedBannerCallback) callback);
    }
}

/*
 * Mirrors the banner adapter for medium rectangle placements. load starts an AdLoader for a native
 * ad, and AdmobNativeMrecListener hands the result to handleNativeAdLoaded. That method inflates
 * the apd_admob_banner layout, binds the assets with NativeMrecViewBinder and reports the view.
 * Unlike the banner path, no height is passed and the params are not given to the listener. The ad
 * and its view stay in the public fields until onDestroy releases them.
 */
package com.appodeal.ads.adapters.admobnative.mrec;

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
import com.appodeal.ads.unified.UnifiedMrec;
import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.appodeal.ads.unified.UnifiedMrecParams;
import com.appodeal.ads.utils.Log;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdmobNativeMrecAd extends UnifiedMrec {

    public NativeAd nativeAd;
    public NativeAdView nativeAdView;

    /**
     * The ad is stored before inflation, so onDestroy can destroy it even when inflating, casting
     * the root to NativeAdView or binding throws. Any such exception is logged and reported to the
     * callback as LoadingError.InternalError.
     */
    public static void handleNativeAdLoaded(AdmobNativeMrecAd adapter, Context contextProvider, UnifiedMrecCallback unifiedMrecCallback, NativeAd nativeAd) {
        try {
            adapter.nativeAd = nativeAd;
            View inflate = LayoutInflater.from(contextProvider).inflate(R.layout.apd_admob_banner, null);
            NativeAdView nativeAdView = (NativeAdView) inflate;
            adapter.nativeAdView = nativeAdView;
            NativeMrecViewBinder.bind(nativeAdView, nativeAd);
            // Revenue events are reported to the mrec callback together with the ad's response
            // info.
            nativeAd.setOnPaidEventListener(new UnifiedAdRevenueListener(unifiedMrecCallback, nativeAd.getResponseInfo()));
            unifiedMrecCallback.onAdLoaded(nativeAdView);
        } catch (Exception e) {
            Log.log(e);
            unifiedMrecCallback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    /**
     * Destroys the ad, then destroys the view and removes its children, setting each field to
     * null; a second call finds both null and does nothing.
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
     * The listener is built as (this, applicationContext, callback), which is the order its
     * onNativeAdLoaded casts expect. The image options match the banner loader: one image,
     * downloaded by the SDK rather than returned as a URL.
     */
    public final void load(ContextProvider context, UnifiedMrecParams params, UnifiedAdmobAdUnitParams adUnitParams, UnifiedMrecCallback callback) {
        Context applicationContext = context.getApplicationContext();
        AdLoader adLoader = new AdLoader.Builder(applicationContext, adUnitParams.getKey()).forNativeAd(new AdmobNativeMrecListener(this, applicationContext, callback)).withAdListener(new MrecAdLoadListener(callback)).withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).setRequestMultipleImages(false).build()).build();
        adLoader.loadAd(adUnitParams.getRequest());
    }

    /**
     * Casts the generic arguments to their mrec and AdMob types; any other types raise
     * ClassCastException.
     */
    @Override
    public final void load(ContextProvider context, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
        load(context, (UnifiedMrecParams) params, (UnifiedAdmobAdUnitParams) adUnitParams, (UnifiedMrecCallback) callback);
    }
}

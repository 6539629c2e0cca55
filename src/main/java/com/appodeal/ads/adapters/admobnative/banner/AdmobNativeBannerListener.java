/*
 * Serves two unrelated callbacks with the same three Object fields plus a Context, and what the
 * fields hold depends on the constructor used. Built with the adapter, context, params and
 * callback, it forwards a loaded native ad to AdmobNativeBannerAd.handleNativeAdLoaded. Built with
 * application, user and device data, it acts as a Sentry before-send hook that hands each event to
 * SentryAnalyticsService.beforeSend.
 */
package com.appodeal.ads.adapters.admobnative.banner;

import android.content.Context;

import com.appodeal.ads.modules.common.internal.data.ApplicationData;
import com.appodeal.ads.modules.common.internal.data.DeviceData;
import com.appodeal.ads.modules.common.internal.data.UserPersonalData;
import com.appodeal.ads.services.sentry_analytics.SentryAnalyticsService;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.google.android.gms.ads.nativead.NativeAd;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;

public final class AdmobNativeBannerListener implements NativeAd.OnNativeAdLoadedListener, SentryOptions.BeforeSendCallback {
    private final Object adapter;
    private final Object params;
    private final Object callback;
    private final Context context;

    /**
     * Sentry form: the fields named adapter, params and callback hold the application data, user
     * personal data and device data, which execute casts back to those types.
     */
    public AdmobNativeBannerListener(Context context, ApplicationData applicationData, UserPersonalData userPersonalData, DeviceData deviceData) {
        this.context = context;
        this.adapter = applicationData;
        this.params = userPersonalData;
        this.callback = deviceData;
    }

    /**
     * Ad-loading form, used by AdmobNativeBannerAd.load; call only onNativeAdLoaded on an instance
     * built this way, because the casts in execute would fail.
     */
    public AdmobNativeBannerListener(AdmobNativeBannerAd adapter, Context context, UnifiedBannerParams params, UnifiedBannerCallback callback) {
        this.adapter = adapter;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdmobNativeBannerAd.handleNativeAdLoaded(
                (AdmobNativeBannerAd) adapter,
                context,
                (UnifiedBannerParams) params,
                (UnifiedBannerCallback) callback,
                nativeAd
        );
    }

    /**
     * Returns whatever beforeSend returns; under Sentry's before-send contract, a null result
     * drops the event.
     */
    @Override
    public SentryEvent execute(SentryEvent sentryEvent, Hint hint) {
        return SentryAnalyticsService.beforeSend(
                context,
                (ApplicationData) adapter,
                (UserPersonalData) params,
                (DeviceData) callback,
                sentryEvent,
                hint
        );
    }
}

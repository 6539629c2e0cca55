/*
 * Specializes the AdMob native adapter for the mediation path. It supplies the load listener and
 * holds the handler for a loaded ad. That handler turns the ad's response info into
 * impression-level data and delivers the ad only when that data exists. Otherwise it logs and
 * reports a NoFill failure. Delivered ads also get a revenue listener bound to the same callback.
 */
package com.appodeal.ads.adapters.admobmediation.native_ad;

import com.appodeal.ads.adapters.admob.native_ad.AdmobNative;
import com.appodeal.ads.adapters.admob.native_ad.UnifiedNativeAdExtKt;
import com.appodeal.ads.adapters.admob.native_ad.AdmobNativeListener;
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener;
import com.appodeal.ads.adapters.admobmediation.AdmobMediationRevenue;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdmobMediationNative extends AdmobNative {
    @Override // com.appodeal.ads.adapters.admob.native_ad.AdmobNative
    public final NativeAd.OnNativeAdLoadedListener createLoadListener(UnifiedNativeCallback callback) {
        // getClass() works as a null check, throwing NullPointerException before the listener is
        // built.
        callback.getClass();
        return new AdmobNativeListener(callback, (byte) 1);
    }

    /**
     * Reports the ad as loaded only when its response info yields impression-level data, and
     * reports NoFill otherwise.
     */
    public static final void createLoadListener$lambda$0(UnifiedNativeCallback callback, NativeAd ad) {
        ImpressionLevelData impressionLevelData;
        ad.getClass();
        ResponseInfo responseInfo = ad.getResponseInfo();
        // A missing response info is treated the same as missing data and leads to the no-fill
        // path.
        if (responseInfo != null) {
            impressionLevelData = AdmobMediationRevenue.getImpressionLevelData(responseInfo);
        } else {
            impressionLevelData = null;
        }
        // No impression data means the custom event price limit was not met
        if (impressionLevelData == null) {
            LoadingError loadingError = LoadingError.NoFill;
            callback.getClass();
            loadingError.getClass();
            // The error is logged with NoFill's code and then passed to onAdLoadFailed; the return
            // stops the ad from also being delivered.
            callback.printError("Admob Mediation - custom event price limit reached", loadingError.getCode());
            callback.onAdLoadFailed(loadingError);
            return;
        }
        // The revenue listener is attached only to delivered ads, with the response info read
        // again from the ad.
        ad.setOnPaidEventListener(new UnifiedAdRevenueListener(callback, ad.getResponseInfo()));
        callback.onAdLoaded(UnifiedNativeAdExtKt.toUnifiedNativeAd(ad), impressionLevelData);
    }
}

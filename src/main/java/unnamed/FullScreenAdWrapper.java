/*
 * Wraps one full-screen ad unit whose adType picks the flavour: 0 is an interstitial and any other
 * value is rewarded. load asks the matching ad class to load the unit id with the load callback of
 * the holder, and show displays the ad held in loadedAd. When loadedAd is still null, show reports
 * a not-loaded error for the unit through the error handler instead of displaying anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class FullScreenAdWrapper extends BaseFullScreenAd implements ShowableAd {
    public final byte adType;

    public FullScreenAdWrapper(Context context, AdUnit ad, AdRequestFactory adRequestFactory, ErrorHandler errorHandler, byte adType) {
        // The superclass always receives 1 as its own type code, whatever adType is.
        super(context, ad, adRequestFactory, errorHandler, (byte) 1);
        this.adType = adType;
    }

    @Override
    public final void load(AdRequest request) {
        switch (this.adType) {
            case 0: {
                String adUnitId = this.adUnit.adUnitId;
                // The callback holder is cast to the holder of the same flavour; a holder of the
                // other flavour would throw ClassCastException here.
                InterstitialLoadCallback callback = ((InterstitialAdHolder) ((ProviderHolder) this.callbackHolder)).loadCallback;
                InterstitialAd.load(this.context, adUnitId, request, callback);
                return;
            }
            default: {
                String adUnitId2 = this.adUnit.adUnitId;
                RewardedLoadCallback callback2 = ((RewardedAdHolder) ((ProviderHolder) this.callbackHolder)).loadCallback;
                RewardedAd.load(this.context, adUnitId2, request, callback2);
                return;
            }
        }
    }

    @Override
    public final void show(Activity activity) {
        byte adType = this.adType;
        AdUnit adUnit = this.adUnit;
        ErrorHandler errorHandler = this.errorHandler;
        switch (adType) {
            case 0: {
                Object ad = this.loadedAd;
                if (ad != null) {
                    ((InterstitialAd) ad).show(activity);
                    return;
                } else {
                    errorHandler.handleError(AdNotLoadedError.notLoaded(adUnit));
                    return;
                }
            }
            default: {
                Object ad2 = this.loadedAd;
                if (ad2 != null) {
                    ((RewardedAd) ad2).show(activity, ((RewardedAdHolder) ((ProviderHolder) this.callbackHolder)).rewardListener);
                    return;
                } else {
                    errorHandler.handleError(AdNotLoadedError.notLoaded(adUnit));
                    return;
                }
            }
        }
    }
}

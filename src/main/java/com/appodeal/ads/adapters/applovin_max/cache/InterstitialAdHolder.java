/*
 * Wraps a MAX interstitial so the cache can ask about readiness through AdHolder and connect one
 * adapter listener to the ad's events.
 */
package com.appodeal.ads.adapters.applovin_max.cache;

import androidx.annotation.NonNull;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.appodeal.ads.adapters.applovin_max.MaxAdapterListener;

public final class InterstitialAdHolder implements AdHolder {

    @NonNull
    public final MaxInterstitialAd ad;

    public InterstitialAdHolder(@NonNull MaxInterstitialAd ad) {
        this.ad = ad;
    }

    @NonNull
    public final MaxInterstitialAd getAd() {
        return ad;
    }

    @Override
    public final boolean isReady() {
        return ad.isReady();
    }

    /**
     * The same listener object receives load/show, revenue and expiration events.
     */
    public final void attachListeners(@NonNull MaxAdapterListener listener) {
        ad.setListener(listener);
        ad.setRevenueListener(listener);
        ad.setExpirationListener(listener);
    }
}

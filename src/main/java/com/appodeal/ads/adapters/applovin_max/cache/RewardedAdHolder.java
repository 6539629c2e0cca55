/*
 * Wraps a MAX rewarded ad so the cache can ask about readiness through AdHolder and connect one
 * adapter listener to its events.
 */
package com.appodeal.ads.adapters.applovin_max.cache;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appodeal.ads.adapters.applovin_max.MaxAdapterListener;

public final class RewardedAdHolder implements AdHolder {

    @NonNull
    public final MaxRewardedAd ad;

    public RewardedAdHolder(@NonNull MaxRewardedAd ad) {
        this.ad = ad;
    }

    @NonNull
    public final MaxRewardedAd getAd() {
        return ad;
    }

    @Override
    public final boolean isReady() {
        return ad.isReady();
    }

    public final void attachListeners(@NonNull MaxAdapterListener listener) {
        // setListener needs a MaxRewardedAdListener, so the cast throws ClassCastException for a
        // listener that does not implement it.
        ad.setListener((MaxRewardedAdListener) listener);
        ad.setRevenueListener(listener);
        ad.setExpirationListener(listener);
    }
}

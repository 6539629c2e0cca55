/*
 * Saved coroutine state for MediationLoader.loadBanner: the last resumed result, the state label
 * and the banner view, kept across a suspension.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import kotlin.coroutines.Continuation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxAdView;

import unnamed.Continuation2;

public final class BannerLoadContinuation extends Continuation2 {

    public Object result;

    public int label;

    public MaxAdView bannerView;

    public BannerLoadContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        // The sign bit of label is set, then loadBanner is re-entered with null arguments and this
        // continuation, which carries the saved state.
        this.label |= Integer.MIN_VALUE;
        return MediationLoader.loadBanner(null, null, null, this);
    }
}

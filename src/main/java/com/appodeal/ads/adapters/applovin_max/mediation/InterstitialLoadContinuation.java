/*
 * Saved coroutine state for MediationLoader.loadInterstitial, keeping the last result, the label
 * and the interstitial ad across a suspension.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import kotlin.coroutines.Continuation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.ArrayList;

import unnamed.Continuation2;

public final class InterstitialLoadContinuation extends Continuation2 {

    public Object result;

    public int label;

    public MaxInterstitialAd interstitialAd;

    public InterstitialLoadContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // After label's sign bit is set, loadInterstitial is re-entered with null arguments, and
        // this continuation carries its saved state.
        return MediationLoader.loadInterstitial((MaxInterstitialAd) null, (ArrayList) null, this);
    }
}

/*
 * Saved coroutine state for MediationLoader.loadRewarded, keeping the last result, the label and
 * the rewarded ad across a suspension.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import kotlin.coroutines.Continuation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.ArrayList;

import unnamed.Continuation2;

public final class RewardedLoadContinuation extends Continuation2 {

    public Object result;

    public int label;

    public MaxRewardedAd rewardedAd;

    public RewardedLoadContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // After label's sign bit is set, loadRewarded is re-entered with null arguments, and this
        // continuation carries the saved state.
        return MediationLoader.loadRewarded((MaxRewardedAd) null, (ArrayList) null, this);
    }
}

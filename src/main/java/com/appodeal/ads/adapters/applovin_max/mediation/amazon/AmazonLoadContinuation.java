/*
 * Saved coroutine state for AmazonAdLoader.load, bound to the loader instance it resumes on, with
 * the last result, the label and a loader field kept across a suspension.
 */
package com.appodeal.ads.adapters.applovin_max.mediation.amazon;

import kotlin.coroutines.Continuation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.Continuation2;

public final class AmazonLoadContinuation extends Continuation2 {

    public final AmazonAdLoader loader;

    public Object result;

    public int label;

    public AmazonAdLoader currentLoader;

    public AmazonLoadContinuation(@NonNull AmazonAdLoader loader, Continuation completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // After label's sign bit is set, load is resumed on the captured loader with null and 0L
        // arguments, passing this continuation in.
        return this.loader.load(null, 0L, this);
    }
}

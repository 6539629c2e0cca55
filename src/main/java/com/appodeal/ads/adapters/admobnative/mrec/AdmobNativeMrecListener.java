/*
 * Links two callbacks through three untyped fields. As a native ad listener, it forwards the
 * loaded ad to AdmobNativeMrecAd.handleNativeAdLoaded. As a Sentry scope transaction callback, it
 * passes its fields and the transaction to SentryGestureListener.b.
 */
package com.appodeal.ads.adapters.admobnative.mrec;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedMrecCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

public final class AdmobNativeMrecListener implements NativeAd.OnNativeAdLoadedListener, Scope.IWithTransaction {
    private final Object context;
    private final Object adapter;
    private final Object callback;

    public AdmobNativeMrecListener(Object context, Object adapter, Object callback) {
        this.context = context;
        this.adapter = adapter;
        this.callback = callback;
    }

    /**
     * Expects the field named context to hold the AdmobNativeMrecAd and the field named adapter to
     * hold the Context, which is how AdmobNativeMrecAd.load supplies them.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdmobNativeMrecAd.handleNativeAdLoaded(
                (AdmobNativeMrecAd) context,
                (Context) adapter,
                (UnifiedMrecCallback) callback,
                nativeAd
        );
    }

    /**
     * Valid only for an instance built with a SentryGestureListener, an IScope and an ITransaction
     * in that order; otherwise the casts fail.
     */
    @Override
    public void accept(ITransaction iTransaction) {
        SentryGestureListener.b(
                (SentryGestureListener) context,
                (IScope) adapter,
                (ITransaction) callback,
                iTransaction
        );
    }
}

/*
 * Coroutine body that reports a failed Amazon network initialization. invoke creates a new
 * instance bound to the given continuation and runs it. invokeSuspend then notifies the listener
 * with LoadingError.InternalError. The body has no suspension point, so it finishes in one step
 * and returns Unit.
 */
package com.appodeal.ads.adapters.amazon;

import com.appodeal.ads.AdNetworkInitializationListener;
import com.appodeal.ads.networking.LoadingError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CommonUtils4;
import unnamed.ArityLambda2;

public final class AmazonInitFailureCoroutine extends ArityLambda2 implements Function2 {

    public final AdNetworkInitializationListener listener;

    public AmazonInitFailureCoroutine(AdNetworkInitializationListener listener, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    /**
     * Each run gets its own instance carrying the same listener; the receiver argument is not
     * used.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AmazonInitFailureCoroutine(this.listener, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((AmazonInitFailureCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is passed to CommonUtils4.throwIfFailed before the listener is called.
        CommonUtils4.throwIfFailed(obj);
        this.listener.onInitializationFailed(LoadingError.InternalError);
        return Unit.INSTANCE;
    }
}

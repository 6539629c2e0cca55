/*
 * Coroutine body that reports a finished Amazon network initialization. invoke builds a new
 * instance for the given continuation and runs invokeSuspend with Unit, which calls
 * onInitializationFinished on the listener. The body has no suspension point, so it completes in a
 * single step.
 */
package com.appodeal.ads.adapters.amazon;

import com.appodeal.ads.AdNetworkInitializationListener;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CommonUtils4;
import unnamed.ArityLambda2;

public final class AmazonInitSuccessCoroutine extends ArityLambda2 implements Function2 {

    public final AdNetworkInitializationListener listener;

    public AmazonInitSuccessCoroutine(AdNetworkInitializationListener listener, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
    }

    /**
     * Each run gets a new instance that keeps the listener but is bound to the new continuation;
     * the first argument is ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AmazonInitSuccessCoroutine(this.listener, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((AmazonInitSuccessCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is passed to CommonUtils4.throwIfFailed before the listener is
        // notified.
        CommonUtils4.throwIfFailed(obj);
        this.listener.onInitializationFinished();
        return Unit.INSTANCE;
    }
}

/*
 * Keeps the suspended state of MediationUtils.loadValue: two strings, the last result and a label.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import kotlin.coroutines.Continuation;

import unnamed.Continuation2;

public final class ValueContinuation extends Continuation2 {
    public String L$0;
    public String L$1;
    public Object result;
    public int label;

    public ValueContinuation(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        // loadValue is re-entered with a null argument and this object, so it resumes from the
        // state held here.
        return MediationUtils.loadValue(null, this);
    }
}

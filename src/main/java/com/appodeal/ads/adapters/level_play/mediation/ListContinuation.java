/*
 * Keeps the suspended state of MediationUtils.loadAll: the params, a collection and its iterator
 * in L$0 to L$2, plus the last result and a label.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.Continuation2;

public final class ListContinuation extends Continuation2 {
    public MediationParams L$0;
    public Collection L$1;
    public Iterator L$2;
    public Object result;
    public int label;

    public ListContinuation(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        // loadAll is re-entered with null arguments and this object, so it resumes from the state
        // stored here.
        return MediationUtils.loadAll((ArrayList) null, (MediationParams) null, (Continuation) this);
    }
}

/*
 * Keeps the suspended state of MediationUtils.loadWithSize: two strings in L$0 and L$1, the last
 * result and a label.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import kotlin.coroutines.Continuation;

import com.unity3d.mediation.LevelPlayAdSize;

import java.util.ArrayList;

import unnamed.Continuation2;

public final class SizeContinuation extends Continuation2 {
    public String L$0;
    public String L$1;
    public Object result;
    public int label;

    public SizeContinuation(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of the suspended method.
        this.label |= Integer.MIN_VALUE;
        // loadWithSize is re-entered with null list and size arguments and this object, so it
        // resumes from the fields stored here.
        return MediationUtils.loadWithSize((ArrayList) null, (LevelPlayAdSize) null, (Continuation) this);
    }
}

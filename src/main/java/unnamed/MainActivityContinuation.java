/*
 * Continuation for AdsManager.requestAdMobConsentRetry. invokeSuspend records the delivered result
 * and calls that method again with this object, so it can carry on from the state held here.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.commons.MyMainActivity;

public final class MainActivityContinuation extends Continuation2 {
    public boolean flag;
    public String tag;
    public MyMainActivity activity;
    public DeferredResult config;
    public int index;
    public int resultState;
    public Object result;
    public final AdsManager owner;

    public MainActivityContinuation(AdsManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit flags the call as a resume and leaves the lower bits of
        // resultState unchanged.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.requestAdMobConsentRetry(null, null, 0, this);
    }
}

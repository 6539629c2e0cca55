/*
 * Resumption state for a suspended showAdMobConsentForm call on an AdsManager, keeping a pending
 * state, the result and a stage label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation9 extends Continuation2 {
    public PendingState state;
    public Object result;
    public int label;
    public final AdsManager         owner;

    public SuspendContinuation9(AdsManager adsManager, Continuation continuation2) {
        super(continuation2);
        this.owner = adsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks label with its top bit, keeping the stage bits, then re-enters with null as the
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.showAdMobConsentForm(null, this);
    }
}

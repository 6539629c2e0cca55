/*
 * Continuation frame for the AdsManager consent-form method. activity, deferred and savedInt hold
 * state kept across suspension. On resume the frame stores the result, sets label's top bit and
 * calls the method again, passing null, 0 and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.commons.MyMainActivity;

public final class SuspendStateMachine2 extends Continuation2 {
    public MyMainActivity activity;
    public CompletableDeferredImpl deferred;
    public int savedInt;
    public int label;
    public Object result;
    public final AdsManager adsManager;

    public SuspendStateMachine2(AdsManager adsManager, Continuation continuation) {
        super(continuation);
        this.adsManager = adsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.adsManager.showAppodealConsentForm(null, 0, this);
    }
}

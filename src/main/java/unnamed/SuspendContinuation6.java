/*
 * Continuation that resumes a suspended owner.runSuspended call.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation6 extends Continuation2 {
    public final AdsManager owner;

    public Object result;

    public int label;

    public SuspendContinuation6(AdsManager adsManager, Continuation continuation) {
        super(continuation);
        this.owner = adsManager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Stores the resumed value and sets the top bit of label before passing this same object
        // back into owner.runSuspended.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSuspended(this);
    }
}

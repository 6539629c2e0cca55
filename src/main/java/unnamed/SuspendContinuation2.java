/*
 * Coroutine continuation for AdsManager.startAds: invokeSuspend keeps the resumed result, sets the
 * top bit of state, and calls startAds again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation2 extends Continuation2 {
    public Object result;
    public int state;
    public final AdsManager owner;

    public SuspendContinuation2(AdsManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= 0x80000000;
        return owner.startAds(this);
    }
}

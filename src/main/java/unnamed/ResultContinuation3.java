/*
 * Saved state for a suspended WipeFragment.handleResult call. Resuming stores the value, sets the
 * top bit of stateBits and calls handleResult with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResultContinuation3 extends Continuation2 {
    public Object result;
    public int stateBits;
    public final WipeFragment owner;

    public ResultContinuation3(WipeFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.handleResult(this);
    }
}

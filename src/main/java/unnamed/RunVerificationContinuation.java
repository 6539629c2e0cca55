/*
 * Holds the suspended state of WipeFragment.runVerification. On resume it stores the value, marks
 * the resume in labelBits and calls that method again with this object as its continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class RunVerificationContinuation extends Continuation2 {
    public SamplingMode cachedState;
    public Object lastResult;
    public int labelBits;
    public final WipeFragment owner;

    public RunVerificationContinuation(WipeFragment wipeFragment, Continuation continuationBase) {
        super(continuationBase);
        this.owner = wipeFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runVerification(null, 0L, null, null, null, this);
    }
}

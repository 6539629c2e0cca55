/*
 * Resumes a suspended RootShell.hasRootAccess call: invokeSuspend saves the delivered result, sets
 * the sign bit of stateBits and calls hasRootAccess again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ReturnContinuation extends Continuation2 {

    public ReturnContinuation(RootShell worker, Continuation continuation) {
        super(continuation);
        this.owner = worker;
    }

    public final RootShell owner;
    public Object resultSlot;
    public int stateBits;

    public final Object invokeSuspend(Object result) {
        this.resultSlot = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.hasRootAccess(this);
    }
}

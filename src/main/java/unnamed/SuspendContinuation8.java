/*
 * Resume state for ScsiBlockDevice.execute: when resumed it stores the result, sets the sign bit
 * of stateBits and calls execute again with null arguments and itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation8 extends Continuation2 {
    public String tag;
    public Object result;
    public int stateBits;
    public final ScsiBlockDevice owner;

    public SuspendContinuation8(ScsiBlockDevice owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, this);
    }
}

/*
 * Resumes a suspended SuspendStateMachine step: invokeSuspend stores the delivered result in
 * value, sets the sign bit of stateBits and re-enters owner.process with 0 and this same
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DispatchContinuation extends Continuation2 {
    public final SuspendStateMachine owner;

    public DispatchContinuation(SuspendStateMachine owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    public Object value;
    public int resultSlot;
    public int stateBits;

    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.process(0, this);
    }
}

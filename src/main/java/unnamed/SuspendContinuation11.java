/*
 * Resume frame for the owner's process call: on resume it stores the result, ORs the sign bit into
 * flags and calls process(null, this) again.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation11 extends Continuation2 {
    public Object result;
    public int flags;
    public final CoroutineOwner owner;

    public SuspendContinuation11(CoroutineOwner owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}

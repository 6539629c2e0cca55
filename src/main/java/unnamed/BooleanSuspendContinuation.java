/*
 * Coroutine continuation that resumes ScsiBlockDevice.execute: invokeSuspend keeps the resumed
 * result, sets the top bit of state, and re-enters execute with false and this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class BooleanSuspendContinuation extends Continuation2 {
    public boolean firstFlag;
    public boolean secondFlag;
    public Object result;
    public int state;
    public final ScsiBlockDevice owner;

    public BooleanSuspendContinuation(ScsiBlockDevice owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= 0x80000000;
        return owner.execute(false, this);
    }
}

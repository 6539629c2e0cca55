/*
 * Continuation that records its resume value, sets the top bit of resultState, and re-enters
 * Coroutines.runSuspending with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation5 extends Continuation2 {
    public int resultState;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return Coroutines.runSuspending(null, this);
    }

    public SuspendContinuation5(Continuation completion) {
        super(completion);
    }
}

/*
 * Continuation that saves the value it is resumed with, sets the top bit of label, and re-enters
 * SuspendTasks.run with itself, always reporting COROUTINE_SUSPENDED.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendResult extends Continuation2 {
    public int label;
    public Object result;

    public SuspendResult(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the lower bits of label, so the flag can be cleared later
        // without losing the state.
        this.label |= Integer.MIN_VALUE;
        SuspendTasks.run(this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

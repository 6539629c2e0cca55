/*
 * Continuation object for a suspending method of FormatFragment. On resume it stores the result,
 * sets the sign bit of resultLabel and calls owner.handleResult again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CoroutineStateMachine extends Continuation2 {
    public final FormatFragment owner;
    public Object result;
    public int resultLabel;

    public CoroutineStateMachine(FormatFragment formatFragment, Continuation continuation) {
        super(continuation);
        this.owner = formatFragment;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.owner.handleResult(this);
    }
}

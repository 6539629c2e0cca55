/*
 * A continuation that re-enters DelegatingHandler.awaitSignal: on resume it keeps the delivered
 * result, sets the sign bit of state, and hands itself back to the handler.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationWrapper3 extends Continuation2 {
    public Object result;
    public int state;
    public final DelegatingHandler stateMachine;

    public ContinuationWrapper3(final DelegatingHandler handler, Continuation continuation) {
        super(continuation);
        this.stateMachine = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.stateMachine.awaitSignal(this);
    }
}

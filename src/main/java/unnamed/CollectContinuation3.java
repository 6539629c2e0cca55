/*
 * Continuation for TransformFlow.collect that keeps the resume value and a state word between
 * calls.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CollectContinuation3 extends Continuation2 {
    public FilteringFlowCollector current;
    public Object result;
    public final TransformFlow owner;
    public int state;

    public CollectContinuation3(TransformFlow transformFlow, Continuation continuation) {
        super(continuation);
        this.owner = transformFlow;
    }

    @Override
    public final Object invokeSuspend(Object x) {
        this.result = x;
        // sign bit marks this call as a resumption of the suspended function
        this.state |= 0x80000000;
        // Re-enters collect with a null collector and this object as the continuation.
        return this.owner.collect(null, this);
    }
}

/*
 * Keeps the state of a suspended FlowEmitter2 emit call between resumptions: the flow, its
 * collector, the pending element, the resume result and the label that emit reads when re-entered.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FlowEmitContinuation extends Continuation2 {

    public FlowEmitContinuation(FlowEmitter2 flowEmitter2, Continuation continuation) {
        super(continuation);
        this.flow = flowEmitter2;
    }

    public final FlowEmitter2 flow;
    public FlowEmitter2 collector;
    public Object element;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}

/*
 * Resumption state for ModalFlowCollector.emit: invokeSuspend saves the result, sets the label's
 * sign bit to mark a resume and calls emit again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation extends Continuation2 {
    public ModalFlowCollector collector;
    public Object result;
    public int label;
    public final ModalFlowCollector flow;

    public EmitContinuation(ModalFlowCollector flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}

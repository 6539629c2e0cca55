/*
 * Frame that keeps the state of TransformFlow.collect across suspension: the guarded collector
 * slot, the owning flow and the downstream collector. Resuming re-enters collect with this frame
 * so collection continues from the saved label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectContinuation2 extends Continuation2 {
    public final TransformFlow flow;
    public int label;
    public Object result;
    public ContextGuardCollector slot;
    public TransformFlow owner;
    public FlowCollector collector;

    public FlowCollectContinuation2(TransformFlow transformFlow, Continuation continuation) {
        super(continuation);
        this.flow = transformFlow;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}

/*
 * Saved state for FilteringFlowCollector.emit while it is suspended, namely the downstream
 * collector and the value being emitted. Resuming stores the result, marks label and calls emit
 * again with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringEmitContinuation extends Continuation2 {
    public final FilteringFlowCollector filteringCollector;
    public FlowCollector collector;
    public int label;
    public Object result;
    public Object value;

    public FilteringEmitContinuation(FilteringFlowCollector filteringFlowCollector, Continuation continuation) {
        super(continuation);
        this.filteringCollector = filteringFlowCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.filteringCollector.emit(null, this);
    }
}

/*
 * Stores the suspended state of FilteringFlowCollector.emit; flowOwner and value are kept across
 * the suspension along with result and label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TaskContinuation2 extends Continuation2 {
    public FilteringFlowCollector flowOwner;
    public Object result;
    public int label;
    public Object value;
    public final FilteringFlowCollector owner;

    public TaskContinuation2(FilteringFlowCollector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so emit carries on from the state kept here rather than
        // treating this as a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}

/*
 * Holds the state of a suspended ListFlow.collect call: the resume label, the collector and the
 * iterator. On resumption, invokeSuspend stores the result, sets the label's sign bit and calls
 * collect again with a null collector and itself.
 */
package unnamed;

import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation5 extends Continuation2 {
    public Object result;
    public final ListFlow owner;
    public int label;
    public FlowCollector collector;
    public Iterator iterator;

    public CollectContinuation5(ListFlow listFlow, Continuation continuation) {
        super(continuation);
        this.owner = listFlow;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}

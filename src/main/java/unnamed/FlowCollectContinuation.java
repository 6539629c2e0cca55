/*
 * Suspension frame for MutableState2.collect: its fields carry the collector, slot, job and last
 * value across a suspension, and invokeSuspend resumes collect with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectContinuation extends Continuation2 {
    public MutableState2 state;
    public FlowCollector collector;
    public StateSlot slot;
    public Job job;
    public Object lastValue;
    public Object clusterIterator;
    public int i;
    public final MutableState2 this$0;

    public FlowCollectContinuation(MutableState2 mutableState2, Continuation continuation) {
        super(continuation);
        this.this$0 = mutableState2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.clusterIterator = obj;
        // The sign bit marks the frame as resumed. The resumption result is kept in
        // clusterIterator, and collect gets a null collector argument, leaving the stored
        // collector field to this frame.
        this.i |= Integer.MIN_VALUE;
        // collect's own result is passed on, so this step reports COROUTINE_SUSPENDED only when
        // collect suspends.
        return this.this$0.collect(null, this);
    }
}

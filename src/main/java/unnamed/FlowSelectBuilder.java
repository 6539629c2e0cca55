/*
 * Holds the references handed in at construction plus a mutable result and index. cleanup releases
 * whatever registration result currently holds.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import kotlinx.coroutines.JobSupport;

import kotlin.jvm.functions.Function3;

public final class FlowSelectBuilder {
    public final JobSupport context;
    public final SuspendBlock job;
    public final Function3 key;
    public final FlowRouter onError;
    public final Function3 onNext;
    public final Object owner;
    public Object result;
    /**
     * Starts at -1. When result is a FlowEmitter, cleanup passes this index, together with
     * onError.context, to cancelSlot.
     */
    public int index;

    public FlowSelectBuilder(FlowRouter flowRouter, JobSupport cancellableJob, Function3 function3, Function3 function32, Object obj, SuspendBlock suspendBlock) {
        this.onError = flowRouter;
        this.context = cancellableJob;
        this.onNext = function3;
        this.key = function32;
        this.owner = obj;
        this.job = suspendBlock;
        this.index = -1;
    }

    /**
     * Dispatches on the runtime type of result. A FlowEmitter has the slot at index cancelled and
     * a DisposableHandle is disposed. Null or any other object leaves nothing to do.
     */
    public final void cleanup() {
        Object obj = this.result;
        if (obj instanceof FlowEmitter) {
            ((FlowEmitter) obj).cancelSlot(this.index, this.onError.context);
            return;
        }
        if (obj instanceof DisposableHandle) {
            DisposableHandle disposable2 = obj instanceof DisposableHandle ? (DisposableHandle) obj : null;
            if (disposable2 != null) {
                disposable2.dispose();
            }
        }
    }
}

/*
 * Keeps the resumed result and label of a suspended applyPendingChanges call; invokeSuspend marks
 * a resumption by setting resumeLabel's sign bit and re-enters applyPendingChanges with this
 * state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FlowCollectState extends Continuation2 {
    public Object result;
    public int resumeLabel;
    public final PartitionManagerFragment owner;

    public FlowCollectState(PartitionManagerFragment partitionManagerFragment, Continuation completion) {
        super(completion);
        this.owner = partitionManagerFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.applyPendingChanges(this);
    }
}

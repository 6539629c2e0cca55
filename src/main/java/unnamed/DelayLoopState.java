/*
 * Keeps the resumed result and label of a suspended addWipeAction call; invokeSuspend sets
 * resumeLabel's sign bit to mark a resumption, then re-enters addWipeAction with zero and null
 * arguments and this state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelayLoopState extends Continuation2 {
    public Object result;
    public int resumeLabel;
    public final PartitionManagerFragment owner;

    public DelayLoopState(PartitionManagerFragment partitionManagerFragment, Continuation completion) {
        super(completion);
        this.owner = partitionManagerFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.addWipeAction(0L, 0L, null, this);
    }
}

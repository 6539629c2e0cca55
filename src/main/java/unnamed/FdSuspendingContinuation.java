/*
 * Resumption object for a suspending BadBlocksFragment method: it records the resumed value, sets
 * the top bit of label and calls handleResult again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class FdSuspendingContinuation extends Continuation2 {

    public final BadBlocksFragment owner;

    public Object result;

    public int label;

    public FdSuspendingContinuation(BadBlocksFragment badBlocksFragment, Continuation continuation2) {
        super(continuation2);
        this.owner = badBlocksFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the highest bit while keeping the lower bits of label, which hold the step to
        // resume at.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleResult(this);
    }
}

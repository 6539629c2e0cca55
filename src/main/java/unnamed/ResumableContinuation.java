/*
 * Resumption state for a suspended awaitNotBusy call on a DefragmenterFragment, keeping the
 * delivered result and stage label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumableContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final DefragmenterFragment owner;

    public ResumableContinuation(DefragmenterFragment defragmenterFragment, Continuation continuation2) {
        super(continuation2);
        this.owner = defragmenterFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is ORed in, so the stage held in the lower bits of label is kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitNotBusy(this);
    }
}

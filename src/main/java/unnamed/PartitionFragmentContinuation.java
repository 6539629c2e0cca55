/*
 * Resumption state for PartitionManagerFragment.addFormatAction. On resume it stores the result,
 * marks label with the sign bit, and calls addFormatAction on the saved fragment. The other
 * arguments are zero and null, so this object carries the state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PartitionFragmentContinuation extends Continuation2 {
    public final PartitionManagerFragment fragment;
    public Object result;
    public int label;

    public PartitionFragmentContinuation(PartitionManagerFragment partitionManagerFragment, Continuation continuation) {
        super(continuation);
        this.fragment = partitionManagerFragment;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.fragment.addFormatAction(0, null, null, 0, this);
    }
}

/*
 * Carries a suspended moveItemChain call between resumptions. The owner, a chain state, three
 * longs and two ints are kept here, and invokeSuspend re-enters moveItemChain on the owner with
 * this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

// Holds the suspended state of ExfatDefragmenter.moveItemChain.
public final class SuspendingContinuation extends Continuation2 {
    public int label;
    public long J$0;
    public long J$1;
    public long J$2;
    public int I$0;
    public int I$1;
    public ChainState L$0;
    public Object result;
    public final ExfatDefragmenter owner;

    public SuspendingContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation2) {
        super(continuation2);
        this.owner = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks a resumption, so re-entry can tell it apart from a first call;
        // the zero arguments carry no state on this path.
        this.label |= Integer.MIN_VALUE;
        return this.owner.moveItemChain(0L, 0L, this);
    }
}

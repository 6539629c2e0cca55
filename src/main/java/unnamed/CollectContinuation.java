/*
 * Coroutine state object for Fat32Defragmenter.traceChain, holding the cluster, the chain and the
 * label across suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CollectContinuation extends Continuation2 {
    public long cluster;
    public IntList chain;
    public Object result;
    public int label;
    public final Fat32Defragmenter owner;

    public CollectContinuation(Fat32Defragmenter defragmenter, Continuation continuation) {
        super(continuation);
        this.owner = defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption when it goes back into
        // traceChain.
        this.label |= Integer.MIN_VALUE;
        return this.owner.traceChain(0L, this);
    }
}

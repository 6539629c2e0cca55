/*
 * Coroutine continuation for the defragmenter's tryMoveCluster call, holding the label, two
 * cluster numbers and the last result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelayContinuation extends Continuation2 {

    public final ExfatDefragmenter owner;
    public int label;
    public long fromCluster;
    public long toCluster;
    public Object result;

    public DelayContinuation(ExfatDefragmenter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags this call as a resumption under the Kotlin coroutine
        // state-machine convention, before tryMoveCluster is entered again with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.tryMoveCluster(0L, 0L, this);
    }
}

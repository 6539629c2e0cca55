/*
 * Continuation for PartitionManagerFragment.convertPartitionTable that holds the resume value, a
 * state word, and first and items fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.List;

public final class ListTransformContinuation extends Continuation2 {
    public PartitionStyle first;
    public List items;
    public Object result;
    public final PartitionManagerFragment owner;
    public int state;

    public ListTransformContinuation(PartitionManagerFragment partitionManagerFragment, Continuation completion) {
        super(completion);
        this.owner = partitionManagerFragment;
    }

    @Override
    public final Object invokeSuspend(Object x) {
        this.result = x;
        // sign bit marks this call as a resumption of the suspended function
        this.state |= 0x80000000;
        // Resumes by calling convertPartitionTable again with null for both arguments and this
        // object as the continuation.
        return this.owner.convertPartitionTable(null, null, this);
    }
}

/*
 * Saves the iterator, counters and long values of a suspended ExfatDefragmenter.findPartialRepair
 * call. When resumed, it calls that method again with itself so the saved values can be picked up.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final  class IterationContinuation extends Continuation2 {
    public Iterator iterator;
    public Object value;
    public int size;
    public int index;
    public long offset;
    public long elapsed;
    public long limit;
    public int count;
    public int total;
    public int label;
    public final ExfatDefragmenter owner;

    @Override
    public final Object invokeSuspend( Object result) {
        this.value = result;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit of label and keeps its lower 31
        // bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.findPartialRepair(null, this);
    }

    public IterationContinuation(ExfatDefragmenter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}

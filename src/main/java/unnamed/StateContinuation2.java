/*
 * Holds the state of one suspended repairPartialItem call on an ExfatDefragmenter: the last result
 * and the resume label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public final ExfatDefragmenter owner;

    public StateContinuation2(ExfatDefragmenter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so repairPartialItem reuses this state instead of starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.repairPartialItem(null, this);
    }
}

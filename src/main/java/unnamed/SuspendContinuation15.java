/*
 * Keeps the locals of a suspended defragment call on an ExfatDefragmenter across suspensions: a
 * start time, five int slots, two IntList sources, the last result and the resume label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation15 extends Continuation2 {
    public Object result;
    public int label;
    public long startTime;
    public int stepA;
    public int stepB;
    public int stepC;
    public int stepD;
    public int stepE;
    public IntList firstSource;
    public IntList secondSource;
    public final ExfatDefragmenter owner;

    public SuspendContinuation15(ExfatDefragmenter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume, so defragment reuses this object and restores its
        // fields rather than starting afresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.defragment(this);
    }
}

/*
 * Holds saved values for ExfatDefragmenter.readAllocationBitmap while it is suspended: an IntList,
 * two LongCounters, two longs, a flag, the resume label and the last result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ExecuteContinuation extends Continuation2 {
    public IntList savedFlow;
    public long savedLongA;
    public long savedLongB;
    public boolean savedFlag;
    public final ExfatDefragmenter owner;
    public LongCounter savedState;
    public LongCounter savedState2;
    public int label;
    public Object result;

    public ExecuteContinuation(ExfatDefragmenter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets label's sign bit, then re-enters readAllocationBitmap with this object as its
        // continuation.
        label |= Integer.MIN_VALUE;
        return owner.readAllocationBitmap(0L, 0L, false, this);
    }
}

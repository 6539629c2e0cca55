/*
 * Holds two saved longs, the resume label and the last result for ExfatFatTable.readBlock while it
 * is suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelayedCallContinuation extends Continuation2 {
    public final ExfatFatTable owner;
    public int label;
    public Object result;
    public long savedLongA;
    public long savedLongB;

    public DelayedCallContinuation(ExfatFatTable owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets label's sign bit, then re-enters readBlock with this object as its continuation.
        label |= Integer.MIN_VALUE;
        return owner.readBlock(0L, this);
    }
}

/*
 * Holds one saved long, the resume label and the last result for Fat32Defragmenter.evictEntries
 * while it is suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TransferContinuation extends Continuation2 {
    public final Fat32Defragmenter owner;
    public long savedLong;
    public int label;
    public Object result;

    public TransferContinuation(Fat32Defragmenter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets label's sign bit, then re-enters evictEntries with two null arguments and this
        // object.
        label |= Integer.MIN_VALUE;
        return owner.evictEntries(null, null, this);
    }
}

/*
 * Holds fields that ExfatDefragmenter.defragmentItem keeps across a suspension. On resume,
 * invokeSuspend stores the result, sets the top bit of labelBits and calls defragmentItem again
 * with 0 and this object, following the usual Kotlin continuation pattern.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation2 extends Continuation2 {
    public int size;
    public int labelBits;
    public Object result;
    public long[] savedTimes;
    public int length;
    public int count;
    public int position;
    public final ExfatDefragmenter owner;
    public int index;
    public int limit;
    public int offset;
    public long[] savedLongs;

    public SuspendingContinuation2(ExfatDefragmenter defragmenter, Continuation continuation2) {
        super(continuation2);
        this.owner = defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.defragmentItem(0, this);
    }
}

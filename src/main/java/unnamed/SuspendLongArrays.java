/*
 * Resume frame for LongArrayOwner.compute that saves the arrays, indices, pivot and depth of a
 * suspended computation across suspension. On resume it stores the result, sets the sign bit of
 * state, and calls compute again with zero and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendLongArrays extends Continuation2 {
    public final LongArrayOwner owner;
    public long[] sourceArray;
    public long[] tempArray;
    public int count;
    public int state;
    public int right;
    public int left;
    public int pivot;
    public int startIndex;
    public int endIndex;
    public int depth;
    public Object result;

    public SuspendLongArrays(LongArrayOwner owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.compute(0, this);
    }
}

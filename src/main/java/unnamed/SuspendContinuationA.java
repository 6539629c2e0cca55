/*
 * Resume frame for CoroutineOwner.execute that keeps the suspended call's counters, indices,
 * offset and queue between suspensions. On resume it records the delivered result, sets the sign
 * bit of state, and calls execute again with zero and null arguments and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuationA extends Continuation2 {
    public final CoroutineOwner owner;
    public Object result;
    public int state;
    public int remaining;
    public int index;
    public int endIndex;
    public int step;
    public int artifactId;
    public int startIndex;
    public long offset;
    public ResultHolder queue;

    public SuspendContinuationA(CoroutineOwner owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(0, 0, 0, 0, null, null, this);
    }
}

package unnamed;

import kotlin.coroutines.Continuation;

public final class TimedSuspendingContinuation extends Continuation2 {

    public final BlockDevice2 owner;

    public Object result;

    public long startTime;

    public long endTime;

    public long elapsed;

    public int label;

    public TimedSuspendingContinuation(BlockDevice2 blockDevice2, Continuation continuation2) {
        super(continuation2);
        this.owner = blockDevice2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resume always calls processRange with both longs 0 and this continuation; startTime,
        // endTime and elapsed stay on this object between calls.
        return this.owner.processRange(0L, 0L, this);
    }
}

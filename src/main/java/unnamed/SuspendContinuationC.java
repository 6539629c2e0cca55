/*
 * Resume frame for ClusterReader.read that holds the result, a state word and a long offset.
 * Resuming calls read again with zero and null arguments and this frame as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuationC extends Continuation2 {
    public final ClusterReader reader;
    public Object result;
    public int state;
    public long offset;

    public SuspendContinuationC(ClusterReader reader, Continuation continuation) {
        super(continuation);
        this.reader = reader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.reader.read(0L, 0, 0, null, this);
    }
}

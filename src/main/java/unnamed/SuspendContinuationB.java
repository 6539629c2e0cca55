/*
 * Resume frame for ReturnOwner.await that keeps the last result, a byte buffer and a state word.
 * On resume it calls await again with a null first argument and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuationB extends Continuation2 {
    public final ReturnOwner holder;
    public Object result;
    public byte[] buffer;
    public int state;

    public SuspendContinuationB(ReturnOwner holder, Continuation continuation) {
        super(continuation);
        this.holder = holder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.holder.await(null, this);
    }
}

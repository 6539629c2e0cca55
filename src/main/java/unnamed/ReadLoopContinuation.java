/*
 * A continuation that keeps Fat32Defragmenter.findMovableItem's locals between suspensions. When
 * resumed, it stores the result, sets the sign bit of flags, and calls findMovableItem again,
 * passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ReadLoopContinuation extends Continuation2 {

    public final Fat32Defragmenter owner;
    public int length;
    public int flags;
    public int count;
    public int offset;
    public int remaining;
    public int index;
    public long startTime;
    public Object result;

    public ReadLoopContinuation(Fat32Defragmenter defragmenter, Continuation continuation) {
        super(continuation);
        this.owner = defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.findMovableItem(null, this);
    }
}

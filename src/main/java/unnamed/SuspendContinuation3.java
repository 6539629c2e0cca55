/*
 * Coroutine state object for SuspendTask.execute, holding the result and the label across
 * suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation3 extends Continuation2 {
    public Object result;
    public int label;
    public final SuspendTask owner;

    public SuspendContinuation3(SuspendTask task, Continuation continuation) {
        super(continuation);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells execute that this is a resumption using this saved
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}

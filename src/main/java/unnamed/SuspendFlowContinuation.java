/*
 * Continuation frame for SuspendTask.execute. It stores the resumed result, sets the label's sign
 * bit and re-enters execute on the owning task with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendFlowContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final SuspendTask owner;

    public SuspendFlowContinuation(SuspendTask task, Continuation completion) {
        super(completion);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}

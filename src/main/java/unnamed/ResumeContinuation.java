/*
 * Holds the suspended state for SuspendingWorker.perform and re-enters that method on resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends Continuation2 {
    public SuspendingWorker resultSlot;
    public WorkState stateLabel;
    public Object result;
    public int resumeFlags;
    public final SuspendingWorker owner;

    public ResumeContinuation(SuspendingWorker worker, Continuation continuation) {
        super(continuation);
        this.owner = worker;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        // Equal to OR-ing 0x80000000: it sets the sign bit of resumeFlags before perform is called
        // with a null first argument and this object.
        this.resumeFlags |= -2147483648;
        return this.owner.perform(null, this);
    }
}

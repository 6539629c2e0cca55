/*
 * Resume frame for DeviceTask.execute: resuming stores the incoming value, marks label as a resume
 * and re-enters execute with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DeviceTaskContinuation extends Continuation2 {
    public final DeviceTask task;
    public int label;
    public Object result;

    public DeviceTaskContinuation(DeviceTask deviceTask, Continuation continuation2) {
        super(continuation2);
        this.task = deviceTask;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.task.execute(this);
    }
}

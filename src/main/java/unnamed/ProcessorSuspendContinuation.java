/*
 * Continuation frame for ActivityController.process: on resumption it stores the result, sets the
 * sign bit of label and calls process again with itself as the only argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ProcessorSuspendContinuation extends Continuation2 {
    public final ActivityController owner;
    public Object result;
    public int label;

    public ProcessorSuspendContinuation(ActivityController activityController, Continuation continuation) {
        super(continuation);
        owner = activityController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}

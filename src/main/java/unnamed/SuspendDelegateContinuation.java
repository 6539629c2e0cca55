/*
 * Resumes the owner's suspending handleState: invokeSuspend stores the value in result, sets the
 * sign bit of label, then calls handleState again with this continuation and a null first
 * argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendDelegateContinuation extends Continuation2 {
    public Object result;
    public int label;
    public EventData state;
    public final ModalFlowCollector owner;

    public SuspendDelegateContinuation(ModalFlowCollector modalFlowCollector, Continuation continuation) {
        super(continuation);
        this.owner = modalFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleState(null, this);
    }
}

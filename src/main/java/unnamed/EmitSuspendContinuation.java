/*
 * Continuation frame for a suspended FlowEmitter2.emit call: on resumption it stores the result,
 * sets the sign bit of label and re-enters emit with null and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitSuspendContinuation extends Continuation2 {
    public final FlowEmitter2 owner;
    public Object result;
    public int label;

    public EmitSuspendContinuation(FlowEmitter2 flowCollector, Continuation continuation) {
        super(continuation);
        owner = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}

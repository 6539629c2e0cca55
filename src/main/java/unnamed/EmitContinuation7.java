/*
 * Resume frame for ConstraintFlowMapper.emit: on resume it stores the result, sets the sign bit of
 * state, and calls emit again with null and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation7 extends Continuation2 {
    public final ConstraintFlowMapper constraintFlowMapper;
    public int state;
    public Object result;

    public EmitContinuation7(ConstraintFlowMapper constraintFlowMapper, Continuation continuation) {
        super(continuation);
        this.constraintFlowMapper = constraintFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit leaves the lower bits of state as they were.
        this.state |= Integer.MIN_VALUE;
        return this.constraintFlowMapper.emit(null, this);
    }
}

/*
 * Resume frame for FlowConfig.process: it stores the resume value, sets the sign bit of state and
 * calls process again with null and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendResultContinuation2 extends Continuation2 {
    public final FlowConfig flowConfig;
    public int state;
    public Object result;

    public SuspendResultContinuation2(FlowConfig flowConfig, Continuation continuation2) {
        super(continuation2);
        this.flowConfig = flowConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.flowConfig.process(null, this);
    }
}

/*
 * Continuation for SafeFlowCollector.collectSafely that holds the resume value, a state word, and
 * guard and collector fields beside the handler it resumes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StateMachineContinuation extends Continuation2 {
    public final SafeFlowCollector handler;
    public ContextGuardCollector guard;
    public SafeFlowCollector collector;
    public Object result;
    public int state;

    public StateMachineContinuation(SafeFlowCollector handler, Continuation completion) {
        super(completion);
        this.handler = handler;
    }

    @Override
    public final Object invokeSuspend(Object x) {
        this.result = x;
        // sign bit marks this call as a resumption of the suspended function
        this.state |= 0x80000000;
        // Resuming re-enters collectSafely on the same handler, with this object as the only
        // argument.
        return this.handler.collectSafely(this);
    }
}

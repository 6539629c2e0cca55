/*
 * Holds a suspended FlowRouter.route call. invokeSuspend saves the result, sets the sign bit of
 * label, and calls route again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation10 extends Continuation2 {
    public final FlowRouter owner;
    public Object result;
    public int label;
    public FlowRouter router;

    public SuspendContinuation10(FlowRouter owner, Continuation uCont) {
        super(uCont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.route(this);
    }
}

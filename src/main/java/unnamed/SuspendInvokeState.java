/*
 * Keeps the resumed result and flags of a suspended CommonUtils5.requireBytes call; invokeSuspend
 * sets the sign bit of suspendFlags and re-enters requireBytes with null, 0 and this state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendInvokeState extends Continuation2 {
    public ByteSource2 scope;
    public ByteReader flowContext;
    public int resumeLabel;
    public Object result;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return CommonUtils5.requireBytes(null, 0, this);
    }

    public SuspendInvokeState(Continuation continuation) {
        super(continuation);
    }
}

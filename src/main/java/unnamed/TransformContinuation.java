/*
 * A continuation for CommonUtils5.peekBytes. When resumed, it saves the result, sets the sign bit
 * of suspendFlags, and calls peekBytes again with null, 0 and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TransformContinuation extends Continuation2 {

    public ByteSource2 parent;
    public int index;
    public Object result;
    public int suspendFlags;

    public TransformContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return CommonUtils5.peekBytes(null, 0, this);
    }
}

/*
 * Resumes CommonUtils5.invalidateVolume after a suspension. It stores the resumed value in result,
 * sets the sign bit of stateBits and re-enters with null arguments, passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class RetryContinuation extends Continuation2 {
    public short count;
    public String name;
    public Object result;
    public int stateBits;

    public RetryContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return CommonUtils5.invalidateVolume(null, 0, null, this);
    }
}

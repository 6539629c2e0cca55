/*
 * Saved state for the suspending CommonUtils5.copyBytes. copyBytes is re-entered with null and
 * zero arguments, so only this object carries state into it.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CommonUtils5Continuation extends Continuation2 {
    public Object source;
    public Owner owner;
    public long count;
    public long total;
    public Object result;
    public int label;

    public CommonUtils5Continuation(Continuation continuation) {
        super(continuation);
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Adds the sign bit and keeps the low bits, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return CommonUtils5.copyBytes(null, null, 0L, this);
    }
}

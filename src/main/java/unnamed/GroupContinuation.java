/*
 * Continuation frame for CommonUtils5.copyTo that keeps the target, source and share value across
 * suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class GroupContinuation extends Continuation2 {
    public Object result;
    public int label;
    public Owner target;
    public Object source;
    public long share;

    public GroupContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit marks the frame as resumed, so copyTo reuses it.
        this.label |= Integer.MIN_VALUE;
        return CommonUtils5.copyTo(null, null, this);
    }
}

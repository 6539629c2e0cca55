/*
 * A resumption frame for ExfatDefragmenter.findClusterToMove that keeps the call's int and long
 * state between suspensions. On resume it stores the result, sets label's sign bit, and calls
 * findClusterToMove again with a null first argument and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation7 extends Continuation2 {
    public final ExfatDefragmenter defragmenter;
    public int label;
    public Object result;
    public int intState0;
    public int intState1;
    public int intState2;
    public int intState3;
    public int intState4;
    public long longState;

    public SuspendContinuation7(ExfatDefragmenter exfatDefragmenter, Continuation continuation) {
        super(continuation);
        this.defragmenter = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.defragmenter.findClusterToMove(null, this);
    }
}

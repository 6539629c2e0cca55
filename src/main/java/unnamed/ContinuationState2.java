/*
 * Resumable frame for ExfatDefragmenter.reportProgress. invokeSuspend records the resumed value,
 * sets the sign bit of label to flag the resumption and re-enters reportProgress with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationState2 extends Continuation2 {
    public Object result;
    public final ExfatDefragmenter this$0;
    public int label;

    public ContinuationState2(ExfatDefragmenter exfatDefragmenter, Continuation continuation) {
        super(continuation);
        this.this$0 = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reportProgress(null, null, this);
    }
}

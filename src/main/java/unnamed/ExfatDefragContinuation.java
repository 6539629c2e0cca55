/*
 * Continuation frame for ExfatDefragmenter.defragment with three spare int fields, the resumed
 * result and a state label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ExfatDefragContinuation extends Continuation2 {
    public int savedInt0;
    public int savedInt1;
    public int savedInt2;
    public Object result;
    public int label;
    public final ExfatDefragmenter owner;

    public ExfatDefragContinuation(ExfatDefragmenter exfatDefragmenter, Continuation completion) {
        super(completion);
        this.owner = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // After storing the result and setting the label's sign bit, it re-enters defragment with
        // 0 as the first argument and this frame.
        return this.owner.defragment(0, this);
    }
}

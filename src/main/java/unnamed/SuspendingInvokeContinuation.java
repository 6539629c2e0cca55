/*
 * Continuation for ExfatDefragmenter.runPass that keeps only the result and the state label; when
 * resumed it records the result, sets the sign bit of state and calls runPass with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingInvokeContinuation extends Continuation2 {
    public Object result;
    public int state;
    public final ExfatDefragmenter this$0;

    public SuspendingInvokeContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation2) {
        super(continuation2);
        this.this$0 = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.runPass(this);
    }
}

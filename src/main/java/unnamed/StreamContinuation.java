/*
 * Holds one saved int, the resume label and the last result for FatWindow.execute, and re-enters
 * execute when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StreamContinuation extends Continuation2 {
    public final FatWindow owner;
    public int label;
    public int savedIntA;
    public Object result;

    public StreamContinuation(FatWindow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets label's sign bit before passing this object back to execute.
        label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}

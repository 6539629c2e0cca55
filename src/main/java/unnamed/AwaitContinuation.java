/*
 * Holds the saved local, the resume label and the last result for ChannelDelegate.receiveAt while
 * it is suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class AwaitContinuation extends Continuation2 {
    public final ChannelDelegate owner;
    public ChannelDelegate savedDelegate;
    public int savedInt;
    public int label;
    public Object result;

    public AwaitContinuation(ChannelDelegate owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Sets label's sign bit, then re-enters receiveAt with this object as its continuation.
        label |= Integer.MIN_VALUE;
        return owner.receiveAt(0, this);
    }
}

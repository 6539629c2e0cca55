/*
 * Suspension frame for ChannelDelegate.receive: resuming stores the resumed value, marks label as
 * a resume and calls receive again with itself, so the receive continues where it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ChannelReceiveContinuation extends Continuation2 {
    public final ChannelDelegate delegate;
    public ChannelDelegate owner;
    public int label;
    public Object result;

    public ChannelReceiveContinuation(ChannelDelegate channelDelegate, Continuation continuation2) {
        super(continuation2);
        this.delegate = channelDelegate;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.receive(this);
    }
}

/*
 * Continuation for a suspended checkCommandSupported call on an SD card device. When resumed, it
 * stores the result, sets the sign bit of label and calls the method again with itself, so the
 * call carries on from that state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation2 extends Continuation2 {
    public String signature;

    public final SdCardBlockDevice owner;

    public Object result;

    public int label;

    public ResumeContinuation2(SdCardBlockDevice device, Continuation completion) {
        super(completion);
        owner = device;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.checkCommandSupported(null, this);
    }
}

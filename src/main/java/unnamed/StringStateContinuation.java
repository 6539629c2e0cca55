/*
 * Continuation for SdCardDetector.findBlockDevicePath. invokeSuspend saves the delivered result
 * and re-enters that method with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class StringStateContinuation extends Continuation2 {
    public int resultState;
    public String first;
    public String second;
    public String third;
    public Object result;
    public final SdCardDetector owner;

    public StringStateContinuation(SdCardDetector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags the call as a resume and leaves the lower bits of resultState
        // unchanged.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.findBlockDevicePath(this);
    }
}

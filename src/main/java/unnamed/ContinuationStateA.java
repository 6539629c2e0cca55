/*
 * Holds the suspended locals of SdCardDetector.findMmcDevices between resumptions; invokeSuspend
 * stores the resumed value and calls that method again with this object so it goes on from where
 * it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.List;

public final class ContinuationStateA extends Continuation2 {
    public String nameA;
    public String nameB;
    public List list;
    public Object first;
    public Object second;
    public int count;
    public final SdCardDetector owner;

    public ContinuationStateA(SdCardDetector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object action) {
        this.result = action;
        // In the Kotlin state-machine pattern the sign bit marks the call as a resumption, so the
        // method reuses this state instead of making a new one.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.findMmcDevices(this);
    }

    public Object result;
    public int labelBits;
}

/*
 * Continuation tied to an SdCardDetector. Each resume stores the result, sets the top bit of
 * labelBits and calls the owner's getBlockSize with two nulls and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class QdContinuation extends Continuation2 {
    public String label;
    public String value;
    public Object result;
    public int labelBits;
    public final SdCardDetector owner;

    public QdContinuation(SdCardDetector detector, Continuation continuation) {
        super(continuation);
        this.owner = detector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Or-ing in Integer.MIN_VALUE sets only the top bit and leaves the lower bits of labelBits
        // as they were.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.getBlockSize(null, null, this);
    }
}

/*
 * Continuation tied to an SdCardBlockDevice. Each resume stores the result, sets the top bit of
 * labelBits and calls the owner's checkNotruncSupport with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ZContinuation2 extends Continuation2 {
    public Object result;
    public int labelBits;
    public final SdCardBlockDevice owner;

    public ZContinuation2(SdCardBlockDevice device, Continuation continuation) {
        super(continuation);
        this.owner = device;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The owner is called again with this same object, so its stored result and labelBits
        // carry over into that call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.checkNotruncSupport(this);
    }
}

/*
 * Forwards one of two in-app bidding outcomes, together with the shared AtomicReference, to a
 * static SmaatoSdkInAppBidding handler. The byte kind is fixed at construction and decides which
 * outcome the accepted value is taken to be.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.InAppBiddingException;
import com.smaato.sdk.iahb.SmaatoSdkInAppBidding;

import java.util.concurrent.atomic.AtomicReference;

public final class BiddingConsumer implements Consumer {
    public final byte kind;
    public final AtomicReference reference;

    public BiddingConsumer(AtomicReference reference, byte kind) {
        this.kind = kind;
        this.reference = reference;
    }

    @Override
    public final void accept(Object value) {
        byte kind = this.kind;
        AtomicReference reference = this.reference;
        // Kind 0 casts the value to String and every other kind casts it to InAppBiddingException,
        // so a value of the other type throws ClassCastException.
        switch (kind) {
            case 0:
                SmaatoSdkInAppBidding.a(reference, (String) value);
                return;
            default:
                SmaatoSdkInAppBidding.b(reference, (InAppBiddingException) value);
        }
    }
}

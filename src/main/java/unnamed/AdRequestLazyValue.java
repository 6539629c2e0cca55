/*
 * Wraps one ad request so that a later get_2 call runs one of two static BidMachineFetcher methods
 * on it, chosen by the mode byte.
 */
package unnamed;

import io.bidmachine.AdRequest;
import io.bidmachine.BidMachineFetcher;
import io.bidmachine.utils.lazy.LazyValue;

public final class AdRequestLazyValue implements LazyValue {
    public final byte mode;
    public final AdRequest request;

    public AdRequestLazyValue(AdRequest adRequest, byte b) {
        this.mode = b;
        this.request = adRequest;
    }

    @Override
    public final Object get_2() {
        // Mode 0 calls b; every other mode value falls through to a.
        switch (this.mode) {
            case 0:
                return BidMachineFetcher.b(this.request);
            default:
                return BidMachineFetcher.a(this.request);
        }
    }
}

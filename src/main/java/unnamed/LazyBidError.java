/*
 * Defers turning a BMError into a value until get_2 is called, with kind choosing the producer.
 */
package unnamed;

import io.bidmachine.AdRequest;
import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.utils.BMError;
import io.bidmachine.utils.lazy.LazyValue;

public final class LazyBidError implements LazyValue {
    public final byte kind;
    public final BMError error;

    public LazyBidError(final BMError error, final byte kind) {
        this.kind = kind;
        this.error = error;
    }

    @Override
    public final Object get_2() {
        // Kind 0 uses AdRequest.m, kind 1 uses AdResponseAdProcessCallback.b, and any other kind
        // uses AdResponseAdProcessCallback.k. The producer runs again on every get_2 call because
        // nothing is cached here.
        switch (this.kind) {
            default: {
                return AdResponseAdProcessCallback.k(this.error);
            }
            case 1: {
                return AdResponseAdProcessCallback.b(this.error);
            }
            case 0: {
                return AdRequest.m(this.error);
            }
        }
    }
}

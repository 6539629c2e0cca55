/*
 * Lazy value that, when read, passes its stored request and nested lazy value to one of two static
 * AdRequest helpers, chosen by a kind byte fixed at construction.
 */
package unnamed;

import io.bidmachine.AdRequest;
import io.bidmachine.utils.lazy.LazyValue;

public final class AdRequestLazy implements LazyValue {
    public final byte kind;
    public final AdRequest request;
    public final LazyValue value;

    public AdRequestLazy(AdRequest request, LazyValue value, byte kind) {
        this.kind = kind;
        this.request = request;
        this.value = value;
    }

    @Override
    public final Object get_2() {
        byte variant = this.kind;
        LazyValue provider = this.value;
        AdRequest request = this.request;
        // Kind 0 calls AdRequest.i and every other kind value falls through to AdRequest.g, so any
        // byte except 0 behaves the same.
        switch (variant) {
            default:
                return AdRequest.g(request, provider);
            case 0:
                return AdRequest.i(request, provider);
        }
    }

}

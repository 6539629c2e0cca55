/*
 * Lazy value bound to one InternalAd. Each get_2 call returns the result of one of four static
 * InternalAd accessors, chosen by the kind byte.
 */
package unnamed;

import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.utils.lazy.LazyValue;

public final class InternalAdValueSupplier implements LazyValue {
    public final byte kind;
    public final InternalAd ad;

    public InternalAdValueSupplier(InternalAd ad, byte kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final Object get_2() {
        // Kinds 0, 1 and 2 use f, h and g. Any other kind uses c.
        switch (this.kind) {
            case 0: {
                return InternalAd.f(this.ad);
            }
            case 1: {
                return InternalAd.h(this.ad);
            }
            case 2: {
                return InternalAd.g(this.ad);
            }
            default: {
                return InternalAd.c(this.ad);
            }
        }
    }
}

/*
 * LazyValue that defers a computation on an InternalAd and an estimated waterfall price until
 * get() is called. It then returns InternalAd.b for type 0, or InternalAd.d for any other type.
 */
package unnamed;

import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.utils.lazy.LazyValue;

public final class LazyPriceValue implements LazyValue {
    public final byte type;
    public final InternalAd ad;
    public final Waterfall.Result.EstimatedPrice estimatedPrice;
    
    public LazyPriceValue(final InternalAd ad, final Waterfall.Result.EstimatedPrice estimatedPrice, final byte type) {
        this.type = type;
        this.ad = ad;
        this.estimatedPrice = estimatedPrice;
    }
    
    @Override
    public final Object get() {
        // Nothing is cached in this class, so each get() call repeats the static call.
        switch (this.type) {
            default: {
                return InternalAd.d(this.ad, this.estimatedPrice);
            }
            case 0: {
                return InternalAd.b(this.ad, this.estimatedPrice);
            }
        }
    }
}

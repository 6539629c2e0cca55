/*
 * Defers one of six accessor calls on an InternalGAMAd until get() runs, with kind choosing which
 * one: kind 0 goes through GAMLoader, 1–4 through InternalGAMAd methods, and any other byte
 * through the default. Nothing is cached, so every get repeats the call.
 */
package unnamed;

import io.bidmachine.ads.networks.gam.GAMLoader;
import io.bidmachine.ads.networks.gam.InternalGAMAd;
import io.bidmachine.utils.lazy.LazyValue;

public final class AdLazyValue implements LazyValue {

    public final byte kind;
    public final InternalGAMAd ad;

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return GAMLoader.c(ad);
            case 1:
                return InternalGAMAd.f(ad);
            case 2:
                return InternalGAMAd.e(ad);
            case 3:
                return InternalGAMAd.c(ad);
            case 4:
                return InternalGAMAd.g(ad);
            default:
                return InternalGAMAd.a(ad);
        }
    }

    public AdLazyValue(InternalGAMAd ad, byte kind) {
        this.kind = kind;
        this.ad = ad;
    }
}

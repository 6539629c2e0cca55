/*
 * Function0 that pairs a target with a boolean; invoke returns Xh.a for kind 0 or G2.a for any
 * other kind, passing both.
 */
package unnamed;

import com.appodeal.ads.G2;
import com.appodeal.ads.modules.common.internal.adtype.AdType;
import com.inmobi.media.Xh;

import kotlin.jvm.functions.Function0;

public final class DeferredFlagCall implements Function0 {
    public final byte kind;
    public final boolean ok;
    public final Object target;

    public DeferredFlagCall(Object target, boolean ok, byte kind) {
        this.kind = kind;
        this.target = target;
        this.ok = ok;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        boolean ok = this.ok;
        Object target = this.target;
        // target must be an Xh for kind 0 and an AdType otherwise, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return Xh.a((Xh) target, ok);
            default:
                return G2.a((AdType) target, ok);
        }
    }
}

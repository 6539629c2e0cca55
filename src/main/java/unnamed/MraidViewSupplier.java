/*
 * Function0 that returns the result of one of two static MraidAdView methods on the stored view,
 * chosen by the kind byte.
 */
package unnamed;

import io.bidmachine.iab.mraid.MraidAdView;

import kotlin.jvm.functions.Function0;

public final class MraidViewSupplier implements Function0 {
    public final byte kind;
    public final MraidAdView adView;

    public MraidViewSupplier(MraidAdView mraidAdView, byte b) {
        this.kind = b;
        this.adView = mraidAdView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte b = this.kind;
        MraidAdView mraidAdView = this.adView;
        switch (b) {
            case 0:
                return MraidAdView.l(mraidAdView);
            // Any kind other than 0 uses MraidAdView.m.
            default:
                return MraidAdView.m(mraidAdView);
        }
    }
}

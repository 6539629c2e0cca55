/*
 * Adapts a one-argument function call into one of two static ad-SDK callbacks, chosen by a mode
 * byte fixed at construction. The stored receiver, secondary object, ad unit config, index and
 * metadata are passed through unchanged, and the call's argument supplies the last parameter. Mode
 * 0 goes to BannerStandard.d and every other mode goes to StartAppAd.a, and the result of that
 * call is returned as is.
 */
package unnamed;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.ads.external.config.AdUnitConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.startapp.sdk.internal.i7;

import kotlin.jvm.functions.Function1;

public final class AdInvoker implements Function1 {
    /**
     * Only 0 is special-cased in invoke; any other value takes the StartAppAd branch.
     */
    public final byte mode;
    /**
     * Cast in invoke to BannerStandard in mode 0 and to StartAppAd otherwise, so the caller must
     * pair it with the matching mode or invoke throws ClassCastException.
     */
    public final Object target;
    /**
     * Cast to i7 in mode 0 and to AdEventListener in any other mode.
     */
    public final Object secondary;
    public final AdUnitConfig config;
    public final int index;
    public final MetaData metaData;

    public AdInvoker(Object obj, Object obj2, AdUnitConfig adUnitConfig, int i, MetaData metaData, byte b) {
        this.mode = b;
        this.target = obj;
        this.secondary = obj2;
        this.config = adUnitConfig;
        this.index = i;
        this.metaData = metaData;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.mode;
        Object captured = this.secondary;
        Object receiver = this.target;
        // The argument's type also follows the mode: an ea result for the banner branch and an h7
        // result otherwise, and a mismatch fails at its cast.
        switch (b) {
            case 0: {
                BannerStandard bannerStandard = (BannerStandard) receiver;
                i7 bannerExtra = (i7) captured;
                MetaData meta = this.metaData;
                com.startapp.sdk.internal.ea bannerResult = (com.startapp.sdk.internal.ea) obj;
                return BannerStandard.d(bannerStandard, bannerExtra, this.config, this.index, meta, bannerResult);
            }
            default: {
                StartAppAd startAppAd = (StartAppAd) receiver;
                AdEventListener adEventListener = (AdEventListener) captured;
                MetaData meta = this.metaData;
                com.startapp.sdk.internal.h7 adResult = (com.startapp.sdk.internal.h7) obj;
                return StartAppAd.a(startAppAd, adEventListener, this.config, this.index, meta, adResult);
            }
        }
    }
}

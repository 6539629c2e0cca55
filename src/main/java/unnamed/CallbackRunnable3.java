/*
 * Packs one of twenty-six unrelated single calls into a Runnable. The constructor stores an
 * untyped target and argument plus a byte kind. run() switches on kind, casts both objects to the
 * types that branch expects and makes one call, either an instance method on the target or a
 * static helper taking both. Kinds 0 through 24 have their own cases and any other value falls to
 * the default.
 */
package unnamed;

import android.app.Activity;
import android.widget.ProgressBar;

import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.ironsource.K9;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.my.target.common.models.ImageData;
import com.vungle.ads.BidTokenCallback;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

public final class CallbackRunnable3 implements Runnable {
    /**
     * Selects the branch in run() and must agree with the real types of target and argument,
     * because each branch casts them without checking.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    /**
     * Nothing is validated here; a wrong kind or mismatched objects only surface as
     * ClassCastException once run() executes.
     */
    public CallbackRunnable3(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The fields are copied to locals once, so the chosen branch works with one consistent
        // pair of values.
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // Branches group by receiver: cases 3 to 5 reach the same video type with a y, a String or
        // an Exception, cases 9 to 14 reach static helpers on com.applovin.impl.x2 with listener
        // and argument pairs, and cases 20 and 21 reach com.ironsource.y9 with an error or a K9.
        switch (kind) {
            case 0:
                ((com.zmaticoo.sdk.video.exo.audio.v) target).b((String) argument);
                return;
            case 1:
                com.applovin.impl.v0.c((com.applovin.impl.v0) target, (Activity) argument);
                return;
            case 2:
                ((yads.vm0) target).a((yads.ym0) argument);
                return;
            case 3:
                ((com.zmaticoo.sdk.video.exo.video.w) target).a((com.zmaticoo.sdk.video.exo.video.y) argument);
                return;
            case 4:
                ((com.zmaticoo.sdk.video.exo.video.w) target).b((String) argument);
                return;
            case 5:
                ((com.zmaticoo.sdk.video.exo.video.w) target).a((Exception) argument);
                return;
            case 6:
                com.my.tracker.obfuscated.w2.a((com.my.tracker.obfuscated.w2) target, (Runnable) argument);
                return;
            case 7:
                com.ironsource.w9.g((com.ironsource.w9) target, (IronSourceError) argument);
                return;
            case 8:
                // Here the target is a Kotlin Function1, handed with the vh argument to a static
                // helper on wh rather than invoked directly.
                com.inmobi.media.wh.a((Function1) target, (com.inmobi.media.vh) argument);
                return;
            case 9:
                com.applovin.impl.x2.c((AppLovinAdClickListener) target, (AppLovinAd) argument);
                return;
            case 10:
                com.applovin.impl.x2.e((AppLovinNativeAdLoadListener) target, (AppLovinError) argument);
                return;
            case 11:
                com.applovin.impl.x2.B((AppLovinPostbackListener) target, (String) argument);
                return;
            case 12:
                com.applovin.impl.x2.o((AppLovinNativeAdEventListener) target, (AppLovinNativeAd) argument);
                return;
            case 13:
                com.applovin.impl.x2.n((com.applovin.impl.p2) target, (String) argument);
                return;
            case 14:
                com.applovin.impl.x2.A((AppLovinAdVideoPlaybackListener) target, (AppLovinAd) argument);
                return;
            case 15:
                com.applovin.impl.x4.d((com.applovin.impl.x4) target, (com.applovin.impl.x4.b) argument);
                return;
            case 16:
                com.my.target.xc.b((com.my.target.xc) target, (ProgressBar) argument);
                return;
            case 17:
                com.inmobi.media.xi.d((com.inmobi.media.xi) target, (String) argument);
                return;
            case 18:
                ((com.startapp.sdk.internal.xk) target).a((String) argument);
                return;
            case 19:
                com.my.target.y5.h((com.my.target.y5) target, (ImageData) argument);
                return;
            case 20:
                com.ironsource.y9.b((com.ironsource.y9) target, (IronSourceError) argument);
                return;
            case 21:
                com.ironsource.y9.c((com.ironsource.y9) target, (K9) argument);
                return;
            case 22:
                yads.yo2.a((yads.yo2) target, (Activity) argument);
                return;
            case 23:
                // The Lazy itself is passed to the helper; run() never reads its value.
                com.vungle.ads.internal.z2.a((BidTokenCallback) target, (Lazy) argument);
                return;
            case 24:
                yads.z51.a((yads.z51) target, (yads.ca3) argument);
                return;
            // Any kind above 24, and any negative byte, lands here and casts to yads.zh2 and
            // yads.nu2.
            default:
                ((yads.zh2) target).b((yads.nu2) argument);
        }
    }
}

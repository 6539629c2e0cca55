/*
 * Runnable that defers one call chosen by its kind code, passing a stored target and argument
 * after casting each to the type that call needs. One class covers thirty call sites, so what
 * target and argument hold depends entirely on kind. A kind paired with objects of the wrong types
 * fails only when run executes, as a ClassCastException, not when the instance is built.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.installreferrer.api.ReferrerDetails;
import com.my.tracker.MyTracker;
import com.my.tracker.MyTrackerAttribution;
import com.unity3d.mediation.LevelPlayAdInfo;

import io.appmetrica.analytics.idsync.internal.model.RequestConfig;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.bidon.bidmachine.BMBannerAuctionParams;
import org.bidon.bidmachine.impl.BMBannerAdImpl;
import org.bidon.bigoads.impl.BigoAdsBannerImpl;
import org.bidon.sdk.ads.banner.BannerManager;
import org.bidon.sdk.ads.banner.BannerManager$showAd$1$1;
import org.bidon.sdk.ads.banner.BannerManager$showAd$1$2;
import org.bidon.sdk.ads.banner.BannerView;
import org.bidon.sdk.ads.banner.render.AdRendererImpl;
import org.bidon.sdk.ads.interstitial.InterstitialImpl;
import org.bidon.sdk.ads.rewarded.RewardedImpl;
import org.bidon.sdk.config.BidonError;

import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

import yads.kj3;

public final class MultiDispatchRunnable implements Runnable {
    /**
     * Values 0 to 28 pick the cases below; any other byte, negatives included, runs the default,
     * which needs an l7 target and a pi2 argument.
     */
    public final byte kind;
    /**
     * Typed as Object so one class can carry every pairing; each case casts target and argument to
     * its own types.
     */
    public final Object target;
    public final Object argument;

    public MultiDispatchRunnable(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                com.my.tracker.obfuscated.n.b((MyTracker.AttributionListener) target, (MyTrackerAttribution) argument);
                return;
            // Cases 1 and 2 each pass a raw List to a different class; element types are not
            // checked here.
            case 1:
                com.my.tracker.obfuscated.n0.b((com.my.tracker.obfuscated.n0) target, (List) argument);
                return;
            case 2:
                com.my.tracker.obfuscated.n1.a((com.my.tracker.obfuscated.n1) target, (List) argument);
                return;
            case 3:
                yads.n61.a((yads.n61) target, (kj3) argument);
                return;
            case 4:
                com.ironsource.nb.e((com.ironsource.nb) target, (Map) argument);
                return;
            case 5:
                // Case 5 casts the target to xg even though the static method belongs to ng.
                io.appmetrica.analytics.impl.ng.b((io.appmetrica.analytics.impl.xg) target, (Throwable) argument);
                return;
            case 6:
                com.ogury.ad.internal.nh.a((com.ogury.ad.internal.nh) target, (Function1) argument);
                return;
            // Cases 7 and 8 call two overloads both named ni2.a, told apart only by the casts: an
            // l7 target with a ni2 argument, or a ni2 target with an i5 argument.
            case 7:
                yads.ni2.a((yads.l7) target, (yads.ni2) argument);
                return;
            case 8:
                yads.ni2.a((yads.ni2) target, (yads.i5) argument);
                return;
            case 9:
                com.applovin.impl.sdk.o.b((com.applovin.impl.sdk.o) target, (Long) argument);
                return;
            case 10:
                com.ironsource.o6.b((com.ironsource.o6) target, (LevelPlayAdInfo) argument);
                return;
            case 11:
                yads.oe.a((yads.oe) target, (yads.uf) argument);
                return;
            // Cases 12 and 13 likewise pick between two oi2.a overloads through the argument cast,
            // k4 or ub1.
            case 12:
                yads.oi2.a((yads.oi2) target, (yads.k4) argument);
                return;
            case 13:
                yads.oi2.a((yads.oi2) target, (yads.ub1) argument);
                return;
            // Cases 14 to 20 pair banner, interstitial and rewarded objects with auction params, a
            // request builder, an error, a banner view, a View for a FrameLayout, or, in cases 19
            // and 20, an Activity.
            case 14:
                BMBannerAdImpl.a((BMBannerAdImpl) target, (BMBannerAuctionParams) argument);
                return;
            case 15:
                BigoAdsBannerImpl.b((BannerAdLoader) target, (BannerAdRequest.Builder) argument);
                return;
            case 16:
                BannerManager$showAd$1$1.b((BannerManager) target, (BidonError) argument);
                return;
            case 17:
                BannerManager$showAd$1$2.a((BannerView) target, (BannerManager) argument);
                return;
            case 18:
                AdRendererImpl.d((FrameLayout) target, (View) argument);
                return;
            case 19:
                InterstitialImpl.b((InterstitialImpl) target, (Activity) argument);
                return;
            case 20:
                RewardedImpl.a((RewardedImpl) target, (Activity) argument);
                return;
            case 21:
                io.appmetrica.analytics.idsync.impl.p.a((io.appmetrica.analytics.idsync.impl.p) target, (RequestConfig) argument);
                return;
            // Case 22 takes a String target and casts the argument through j1 to Function1, so the
            // argument must be a j1 usable as a Function1.
            case 22:
                com.vungle.ads.internal.util.p.a((String) target, (Function1) (com.vungle.ads.internal.j1) argument);
                return;
            // Case 23 is the only instance call here: the own a method of the target receives the
            // argument with no cast.
            case 23:
                ((com.zmaticoo.sdk.base.common.executor.p) target).a(argument);
                return;
            // Case 24 swaps the roles seen in case 21: a p object is now the argument and a y
            // object the target.
            case 24:
                io.appmetrica.analytics.idsync.impl.p.a((io.appmetrica.analytics.idsync.impl.y) target,
                        (io.appmetrica.analytics.idsync.impl.p) argument);
                return;
            case 25:
                com.my.target.p.c((com.my.target.p) target, (com.my.target.tb) argument);
                return;
            case 26:
                com.my.tracker.obfuscated.p0.a((com.my.tracker.obfuscated.p0) target, (ReferrerDetails) argument);
                return;
            case 27:
                com.applovin.impl.p5.e((com.applovin.impl.p5) target, (com.applovin.impl.o3) argument);
                return;
            case 28:
                com.ogury.ad.internal.p9.a((com.ogury.ad.internal.p9) target, (com.ogury.ad.internal.pe) argument);
                return;
            default:
                yads.pi2.a((yads.l7) target, (yads.pi2) argument);
                return;
        }
    }
}

/*
 * Packages one deferred call as a Runnable so it can be posted to a thread or executor. The
 * constructor stores a receiver, an argument and a kind byte, and run uses the kind to pick which
 * typed method receives the pair. Receiver and argument are held as plain Objects, so the caller
 * must pair each kind with objects of the types its case casts to. A mismatch shows up as
 * ClassCastException only when run executes, not at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.appodeal.ads.D;
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl;
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl$load$requestListener$1;
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl;
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl$load$requestListener$1;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.internal.unity_bridge.internal.a$b;
import com.moloco.sdk.publisher.MolocoAdError;
import com.pubmatic.sdk.common.view.cta.POBCTAOverlayDragAnimator;
import com.pubmatic.sdk.crashanalytics.POBCrashAnalytics;

import io.bidmachine.rendering.model.BrokenCreativeEvent;

/**
 * One class covers 30 call shapes, numbered 0 to 28 plus a default branch.
 */
public final class DispatchRunnable10 implements Runnable {
    /**
     * Selects the case in run; the field is final, so an instance performs the same call each time
     * it runs.
     */
    public final byte kind;
    public final Object receiver;
    public final Object argument;

    /**
     * Parameter order differs from field order: receiver first, then argument, then kind.
     */
    public DispatchRunnable10(Object receiver, Object argument, byte kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Copies the fields into locals once before dispatch; the fields are final, so the copies
        // always match them.
        byte kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            // A null receiver fails in the instance-call cases (0, 4, 11, 26, 28 and the default),
            // which dereference it and throw NullPointerException; static-method cases pass it
            // along.
            case 0:
                ((yads.cn0) receiver).b((yads.zc2) argument);
                return;
            case 1:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) receiver, (AppLovinAd) argument);
                return;
            case 2:
                AdmobInterstitialImpl$load$requestListener$1.a((InterstitialAd) receiver, (AdmobInterstitialImpl) argument);
                return;
            case 3:
                AdmobRewardedImpl$load$requestListener$1.d((RewardedAd) receiver, (AdmobRewardedImpl) argument);
                return;
            case 4:
                ((com.appodeal.ads.m3) receiver).r((D) argument);
                return;
            case 5:
                com.moloco.sdk.internal.unity_bridge.internal.a.a((MolocoUnityShowCallback) receiver, (String) argument);
                return;
            case 6:
                a$b.a((MolocoUnityShowCallback) receiver, (MolocoAdError) argument);
                return;
            case 7:
                POBCTAOverlayDragAnimator.b((POBCTAOverlayDragAnimator) receiver, (View) argument);
                return;
            case 8:
                POBCrashAnalytics.a((Context) receiver, (POBCrashAnalytics) argument);
                return;
            case 9:
                com.zmaticoo.sdk.flow.components.helper.d.a(receiver, (com.zmaticoo.sdk.flow.context.a) argument);
                return;
            case 10:
                com.my.tracker.obfuscated.d.a((com.my.tracker.obfuscated.d) receiver, (Intent) argument);
                return;
            case 11:
                ((com.zmaticoo.sdk.video.exo.source.d0) receiver).b((com.zmaticoo.sdk.video.exo.extractor.q) argument);
                return;
            case 12:
                // Cases 12 and 13 call the same static method name on the same receiver type, and
                // the argument cast picks the overload, so swapping the two kinds would throw
                // ClassCastException.
                yads.d61.a((yads.d61) receiver, (yads.a00) argument);
                return;
            case 13:
                yads.d61.a((yads.d61) receiver, (yads.pb3) argument);
                return;
            case 14:
                com.ironsource.dg.h((com.ironsource.dg) receiver, (String) argument);
                return;
            case 15:
                com.mbridge.msdk.config.component.info.provider.subprovider.e.b((com.mbridge.msdk.config.component.info.provider.subprovider.e) receiver,
                        (com.mbridge.msdk.config.component.info.provider.listener.a) argument);
                return;
            case 16:
                com.mbridge.msdk.config.component.info.provider.subprovider.e.a((com.mbridge.msdk.config.component.info.provider.subprovider.e) receiver,
                        (Context) argument);
                return;
            case 17:
                // Cases 17 to 21 all target the same receiver type, each with a different static
                // method and argument type.
                com.my.tracker.obfuscated.e0.H((com.my.tracker.obfuscated.e0) receiver, (com.my.tracker.obfuscated.e0.a) argument);
                return;
            case 18:
                com.my.tracker.obfuscated.e0.r((com.my.tracker.obfuscated.e0) receiver, (com.my.tracker.obfuscated.b3) argument);
                return;
            case 19:
                com.my.tracker.obfuscated.e0.f((com.my.tracker.obfuscated.e0) receiver, (String) argument);
                return;
            case 20:
                com.my.tracker.obfuscated.e0.F((com.my.tracker.obfuscated.e0) receiver, (com.my.tracker.obfuscated.e0.c) argument);
                return;
            case 21:
                com.my.tracker.obfuscated.e0.K((com.my.tracker.obfuscated.e0) receiver, (Boolean) argument);
                return;
            case 22:
                yads.e20.a((yads.e20) receiver, (String) argument);
                return;
            case 23:
                // Cases 23 and 24, like 12 and 13, rely on the argument cast to choose between
                // overloads of one static method.
                yads.e71.a((yads.e71) receiver, (String) argument);
                return;
            case 24:
                yads.e71.a((yads.e71) receiver, (yads.yz) argument);
                return;
            case 25:
                yads.eb1.b((yads.eb1) receiver, (yads.e9) argument);
                return;
            case 26:
                ((com.zmaticoo.sdk.base.common.download.f) receiver).a((Bitmap) argument);
                return;
            case 27:
                io.bidmachine.rendering.internal.view.f.h((io.bidmachine.rendering.internal.view.f) receiver,
                        (BrokenCreativeEvent) argument);
                return;
            case 28:
                ((com.zmaticoo.sdk.flow.components.video.popup.f) receiver).a((FrameLayout) argument);
                return;
            // Catches kind 29 and every other byte value, including negatives, so an out-of-range
            // kind is never ignored: it casts to the default types and fails if they do not match.
            default:
                ((com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.g) receiver)
                        .a((com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.l) argument);
                return;
        }
    }
}

/*
 * Runnable with three untyped argument slots whose meaning depends on the opcode: for most opcodes
 * the first slot is the receiver or first parameter of the target call and the other two follow in
 * order. When run, the opcode picks one of thirty calls, opcodes 0 through 28 by number and any
 * other value the last, and casts each slot to the type that call expects. Casts happen only at
 * run time, so a wrong pairing surfaces as ClassCastException then, while a null slot passes
 * through and reaches the callee as null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.browser.customtabs.CustomTabsSession;

import com.applovin.sdk.AppLovinPostbackListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.ironsource.K9;
import com.ironsource.W8;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.zmaticoo.sdk.base.network.AdResponse;

import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function1;

public final class RunnableDispatcher2 implements Runnable {
    public final byte opcode;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Slot order is significant: the three objects must be given in the exact order the chosen
     * branch reads them, with no reordering by type.
     */
    public RunnableDispatcher2(Object firstArg, Object secondArg, Object thirdArg, byte opcode) {
        this.opcode = opcode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        // Branches use break instead of return but do nothing after the switch, so the effect is
        // the same.
        switch (this.opcode) {
            case 0:
                com.applovin.impl.a1.b((com.applovin.impl.a1) this.firstArg, (com.applovin.impl.w0) this.secondArg, (Activity) this.thirdArg);
                break;
            case 1:
                com.ironsource.a3.c((com.ironsource.a3) this.firstArg, (K9) this.secondArg, (com.ironsource.g8) this.thirdArg);
                break;
            case 2:
                com.my.target.a6.b((com.my.target.a6) this.firstArg, (String) this.secondArg, (com.my.target.gb.a) this.thirdArg);
                break;
            case 3:
                ((com.zmaticoo.sdk.base.common.campaign.db.b) this.firstArg)
                        .a((String) this.secondArg, 10, (com.zmaticoo.sdk.base.common.campaign.db.a) this.thirdArg);
                break;
            case 4:
                com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) this.firstArg,
                        (com.applovin.impl.sdk.network.d) this.secondArg, (AppLovinPostbackListener) this.thirdArg);
                break;
            case 5:
                ((com.zmaticoo.sdk.base.common.campaign.db.b) this.firstArg)
                        .b((AdResponse) this.secondArg, (com.zmaticoo.sdk.base.common.campaign.db.a) this.thirdArg);
                break;
            case 6:
                io.appmetrica.analytics.impl.b0.a((io.appmetrica.analytics.impl.b0) this.firstArg, (Context) this.secondArg,
                        (AppMetricaLibraryAdapterConfig) this.thirdArg);
                break;
            case 7:
                ((com.startapp.sdk.internal.cd) this.firstArg).a((String) this.secondArg, (String) this.thirdArg, null);
                break;
            case 8:
                // Here and in case 9 the first slot is a String passed as a plain parameter, not a
                // receiver, with a banner and a Context following.
                com.my.target.cd.d((String) this.firstArg, (NativePromoBanner) this.secondArg, (Context) this.thirdArg);
                break;
            case 9:
                com.my.target.cd.c((String) this.firstArg, (NativeBanner) this.secondArg, (Context) this.thirdArg);
                break;
            case 10:
                com.inmobi.media.cl.a((com.inmobi.media.m1) this.firstArg, (com.inmobi.media.cl) this.secondArg,
                        (InMobiAdRequestStatus) this.thirdArg);
                break;
            case 11:
                ((com.zmaticoo.sdk.flow.components.video.template.style.d) this.firstArg)
                        .c((View) this.secondArg, (com.zmaticoo.sdk.flow.components.video.template.style.model.b) this.thirdArg);
                break;
            case 12:
                com.applovin.impl.sdk.d.a((com.applovin.impl.sdk.d) this.firstArg, (com.applovin.impl.sdk.ad.b) this.secondArg,
                        (com.applovin.impl.sdk.d.b) this.thirdArg);
                break;
            case 13:
                ((com.zmaticoo.sdk.flow.components.endcard.template.d) this.firstArg)
                        .c((com.zmaticoo.sdk.flow.components.endcard.template.c) this.secondArg, (Bitmap) this.thirdArg);
                break;
            case 14:
                com.my.tracker.obfuscated.d.d((com.my.tracker.obfuscated.d) this.firstArg, (Exception) this.secondArg,
                        (List) this.thirdArg);
                break;
            case 15:
                // The first slot is a String array and the third a CountDownLatch, so a thread
                // waiting on that latch depends on this call for its release.
                com.taurusx.tax.g.d0.z((String[]) this.firstArg, (Context) this.secondArg, (CountDownLatch) this.thirdArg);
                break;
            case 16:
                com.my.tracker.obfuscated.e0.i((com.my.tracker.obfuscated.e0) this.firstArg,
                        (com.my.tracker.obfuscated.e0.c) this.secondArg, (List) this.thirdArg);
                break;
            case 17:
                com.my.tracker.obfuscated.e0.A((com.my.tracker.obfuscated.e0) this.firstArg,
                        (com.my.tracker.obfuscated.e0.a) this.secondArg, (List) this.thirdArg);
                break;
            case 18:
                // The third slot is passed uncast as Object, so any value, including null, is
                // accepted here.
                com.ogury.ad.internal.e2.a((com.ogury.ad.internal.e2) this.firstArg, (Function1) this.secondArg, this.thirdArg);
                break;
            case 19:
                com.ironsource.ec.Q((com.ironsource.ec) this.firstArg, (AdapterNativeAdData) this.secondArg,
                        (AdapterNativeAdViewBinder) this.thirdArg);
                break;
            case 20:
                ((com.zmaticoo.sdk.flow.components.nativead.f) this.firstArg)
                        .a((com.zmaticoo.sdk.flow.context.a) this.secondArg, (com.zmaticoo.sdk.flow.components.nativead.n) this.thirdArg);
                break;
            case 21:
                com.my.target.fj.b((com.my.target.fj) this.firstArg, (String) this.secondArg, (com.my.target.gb.a) this.thirdArg);
                break;
            case 22:
                ((yads.fl1) this.firstArg).a((yads.u31) this.secondArg, (yads.kl1) this.thirdArg);
                break;
            case 23:
                // Cases 23 and 24 share the receiver type and the session in the third slot but
                // differ in the second: a single object here, a List in case 24.
                com.applovin.impl.g1.b((com.applovin.impl.g1) this.firstArg, (com.applovin.impl.h1) this.secondArg,
                        (CustomTabsSession) this.thirdArg);
                break;
            case 24:
                com.applovin.impl.g1.a((com.applovin.impl.g1) this.firstArg, (List) this.secondArg, (CustomTabsSession) this.thirdArg);
                break;
            case 25:
                yads.gs1.a((yads.gs1) this.firstArg, (Context) this.secondArg, (yads.xz) this.thirdArg);
                break;
            case 26:
                com.vungle.ads.internal.downloader.h.a((com.vungle.ads.internal.downloader.k) this.firstArg,
                        (com.vungle.ads.internal.downloader.h) this.secondArg, (com.vungle.ads.internal.downloader.d) this.thirdArg);
                break;
            case 27:
                // Cases 27 and 28 both hand a Runnable in the third slot to the same receiver
                // type; only the middle argument differs, a String here and another object in case
                // 28.
                com.applovin.impl.mediation.h.q((com.applovin.impl.mediation.h) this.firstArg, (String) this.secondArg,
                        (Runnable) this.thirdArg);
                break;
            case 28:
                com.applovin.impl.mediation.h.p((com.applovin.impl.mediation.h) this.firstArg, (com.applovin.impl.c3) this.secondArg,
                        (Runnable) this.thirdArg);
                break;
            default:
                // Reached for opcode 29 and any other value outside 0 to 28.
                com.ironsource.h2.b((com.ironsource.h2) this.firstArg, (ImpressionDataListener) this.secondArg, (W8) this.thirdArg);
                break;
        }
    }
}

/*
 * One Runnable that calls a single action on a stored target, with the tag selecting both the
 * target's expected type and the method to invoke. There are 29 numbered cases plus a default,
 * spread over several libraries' classes. The target is cast only inside run, so a target that
 * does not match its tag fails with ClassCastException when the runnable runs, not when it is
 * created.
 */
package unnamed;

import io.bidmachine.InitializationCallback;

public final class DisposeRunnable implements Runnable {
    public final byte   tag;
    public final Object target;

    public DisposeRunnable(Object target, byte tag) {
        this.tag    = tag;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte tag = this.tag;
        Object obj = this.target;
        // Each case casts target to its own type and returns at once; there is no fall-through
        // between cases.
        switch (tag) {
            case 0:
                com.chartboost.sdk.impl.fj.a((com.chartboost.sdk.impl.fj) obj);
                return;
            case 1:
                com.vungle.ads.internal.load.g.h((com.vungle.ads.internal.load.g) obj);
                return;
            case 2:
                com.vungle.ads.internal.ui.view.g.a((com.vungle.ads.internal.ui.view.g) obj);
                return;
            case 3:
                com.applovin.impl.sdk.g.a((com.applovin.impl.sdk.g) obj);
                return;
            case 4:
                ((com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.g) obj).a();
                return;
            case 5:
                ((com.startapp.sdk.internal.gi) obj).a();
                return;
            case 6:
                yads.gs1.a((yads.gs1) obj);
                return;
            // Tags 6 and 7 call the same method name gs1.a, but with different argument types, so
            // different overloads run.
            case 7:
                yads.gs1.a((yads.xz) obj);
                return;
            case 8:
                ((com.zmaticoo.sdk.okhttp3.internal.connection.h) obj).a();
                return;
            case 9:
                com.applovin.impl.mediation.h.k((com.applovin.impl.mediation.h) obj);
                return;
            case 10:
                com.applovin.impl.h6.f((com.applovin.impl.h6) obj);
                return;
            case 11:
                com.my.target.h6.a((com.my.target.h6) obj);
                return;
            case 12:
                ((com.zmaticoo.sdk.flow.components.endcard.i) obj).l();
                return;
            case 13:
                ((com.my.target.i6) obj).a();
                return;
            case 14:
                ((com.zmaticoo.sdk.base.common.banner.j) obj).h();
                return;
            case 15:
                com.applovin.impl.j5.b((com.applovin.impl.j5) obj);
                return;
            case 16:
                yads.jb2.a((yads.jb2) obj);
                return;
            // Tag 17 is the only case whose target is a public interface here; it signals
            // initialization completion to the callback.
            case 17:
                ((InitializationCallback) obj).onInitialized();
                return;
            case 18:
                com.my.target.k4.c((com.my.target.k4) obj);
                return;
            case 19:
                com.applovin.impl.k6.g((com.applovin.impl.k6) obj);
                return;
            case 20:
                yads.k82.a((yads.k82) obj);
                return;
            case 21:
                com.applovin.impl.l6.p((com.applovin.impl.l6) obj);
                return;
            case 22:
                // Here the static g of ld is called with an object cast to uh, not to ld.
                com.my.target.ld.g((com.my.target.uh) obj);
                return;
            case 23:
                ((yads.ln2) obj).b();
                return;
            case 24:
                ((com.my.tracker.obfuscated.m2) obj).a();
                return;
            case 25:
                io.appmetrica.analytics.impl.m2.a((io.appmetrica.analytics.impl.m2) obj);
                return;
            case 26:
                yads.ma2.a((yads.ma2) obj);
                return;
            case 27:
                com.my.target.mj.a((com.my.target.mj) obj);
                return;
            case 28:
                ((yads.mj) obj).b();
                return;
            // The default covers tag 29 and any unlisted value, including negative bytes, so every
            // tag runs something.
            default:
                ((com.zmaticoo.sdk.flow.components.video.template.hybrid.n) obj).a();
                return;
        }
    }
}

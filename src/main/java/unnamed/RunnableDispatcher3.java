/*
 * One Runnable type for many deferred two-value calls: it stores a target and an argument as
 * Object and, when run, casts both to the types required by the case that kind selects, then calls
 * one of thirty static or instance methods across several ad, media and view classes. The caller
 * must pair each kind with values of exactly those types.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.inmobi.media.Z2;
import com.ironsource.Va;
import com.unity3d.mediation.LevelPlayInitListener;

import yads.th3;

public final class RunnableDispatcher3 implements Runnable {
    public final byte kind;
    public final Object target;
    /**
     * Neither value is checked on construction, so a mismatch with kind surfaces only inside run()
     * as a ClassCastException on whatever thread runs it.
     */
    public final Object argument;

    public RunnableDispatcher3(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 to 28 are handled explicitly; any other value reaches the default branch.
        switch (this.kind) {
            case 0:
                yads.pi2.a((yads.pi2) this.target, (yads.i5) this.argument);
                return;
            case 1:
                // In kinds 1, 8 and 16 the class owning the called static method is the argument,
                // not the target, so the constructor's value order must follow the casts here.
                com.inmobi.media.q3.a((Z2) this.target, (com.inmobi.media.q3) this.argument);
                return;
            case 2:
                com.applovin.impl.q3.b((com.applovin.impl.q3) this.target, (Context) this.argument);
                return;
            case 3:
                com.applovin.impl.q5.e((com.applovin.impl.q5) this.target, (AppLovinAdLoadListener) this.argument);
                return;
            case 4:
                com.my.target.q6.d((com.my.target.q6) this.target, (com.my.target.tb) this.argument);
                return;
            case 5:
                com.applovin.impl.q8.f((com.applovin.impl.q8) this.target, (String) this.argument);
                return;
            case 6:
                com.applovin.impl.q8.e((com.applovin.impl.q8) this.target, (WebView) this.argument);
                return;
            case 7:
                ((yads.qc0) this.target).b((yads.yv0) this.argument);
                return;
            case 8:
                yads.qi2.a((yads.k4) this.target, (yads.qi2) this.argument);
                return;
            case 9:
                // Kinds 8 and 9 both call qi2.a, but with different parameter types, so each
                // resolves to its own overload.
                yads.qi2.a((yads.qi2) this.target, (yads.yo2) this.argument);
                return;
            case 10:
                yads.qy1.a((yads.qy1) this.target, (View) this.argument);
                return;
            case 11:
                com.applovin.impl.r2.a((com.applovin.impl.r2) this.target, (Context) this.argument);
                return;
            case 12:
                com.applovin.impl.r2.e((com.applovin.impl.r2) this.target, (AppLovinAd) this.argument);
                return;
            case 13:
                com.applovin.impl.r2.b((com.applovin.impl.r2) this.target, (com.applovin.impl.sdk.ad.b) this.argument);
                return;
            case 14:
                yads.ri2.a((yads.ri2) this.target, (yads.ko2) this.argument);
                return;
            case 15:
                // Kinds 14 and 15 likewise reach two different ri2.a overloads, one taking ko2 and
                // one taking i5.
                yads.ri2.a((yads.ri2) this.target, (yads.i5) this.argument);
                return;
            case 16:
                yads.ri2.a((yads.l7) this.target, (yads.ri2) this.argument);
                return;
            case 17:
                ((com.zmaticoo.sdk.base.common.mraid.v2.s0) this.target).c((String) this.argument);
                return;
            case 18:
                // The target here is a platform AudioTrack, not an SDK object.
                com.zmaticoo.sdk.video.exo.audio.t0.a((AudioTrack) this.target, (com.zmaticoo.sdk.video.exo.util.f) this.argument);
                return;
            case 19:
                com.zmaticoo.sdk.base.common.t1.a((com.zmaticoo.sdk.base.common.t1) this.target, (String) this.argument);
                return;
            case 20:
                yads.tg1.a((yads.tg1) this.target, (String) this.argument);
                return;
            case 21:
                // Target and argument are plain views: the container and the child passed to
                // th3.a.
                th3.a((ViewGroup) this.target, (View) this.argument);
                return;
            case 22:
                yads.u4.a((yads.u4) this.target, (yads.y4) this.argument);
                return;
            case 23:
                com.ironsource.ub.b((LevelPlayInitListener) this.target, (Va) this.argument);
                return;
            case 24:
                yads.ub1.a((yads.ub1) this.target, (Activity) this.argument);
                return;
            case 25:
                ((yads.uk) this.target).b((String) this.argument);
                return;
            case 26:
                yads.un.a((yads.un) this.target, (yads.e9) this.argument);
                return;
            case 27:
                yads.up.a((yads.up) this.target, (Bitmap) this.argument);
                return;
            case 28:
                ((yads.uz2) this.target).a((SurfaceTexture) this.argument);
                return;
            default:
                // Default branch: any kind outside 0 to 28 ends here, so its target must be a
                // controller v and its argument a String.
                com.ironsource.sdk.controller.v.f((com.ironsource.sdk.controller.v) this.target, (String) this.argument);
                return;
        }
    }
}

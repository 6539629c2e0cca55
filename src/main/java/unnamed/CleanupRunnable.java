/*
 * Packs a one-byte selector and an untyped target into a Runnable. run casts the target to the
 * class the selector names and makes one call on it or with it. The switch has fifteen explicit
 * cases, 0 to 14, plus a default, and the object carries no other state.
 */
package unnamed;

import yads.ze3;

public final  class CleanupRunnable implements Runnable {

    /**
     * Values 0 through 14 pick a named branch. Value 15 and any other byte fall to the default,
     * which casts the target to com.my.target.zf.
     */
    public final byte kind;
    public final Object target;

    @Override
    public final void run() {
        byte kind = this.kind;
        // Every branch casts target without a check, so the kind and the target's runtime type
        // must agree or run throws ClassCastException.
        switch(kind) {
            case 0:
                ((io.appmetrica.analytics.impl.w0) this.target).o();
                return;
            case 1:
                ((com.applovin.impl.w2) this.target).notifyDataSetChanged();
                return;
            case 2:
                com.vungle.ads.internal.w2.a((com.vungle.ads.internal.w2) this.target);
                return;
            case 3:
                yads.we0.a((yads.we0) this.target);
                return;
            case 4:
                com.my.target.wj.a((com.my.target.wj) this.target);
                return;
            case 5:
                ((yads.xa0) this.target).d();
                return;
            case 6:
                com.inmobi.media.xi.a((com.inmobi.media.xi) this.target);
                return;
            case 7:
                com.chartboost.sdk.impl.xj.j((com.chartboost.sdk.impl.xj) this.target);
                return;
            case 8:
                ((com.startapp.sdk.internal.xk) this.target).e();
                return;
            case 9:
                ((com.startapp.sdk.internal.y1) this.target).a();
                // break has the same effect as return here because nothing follows the switch.
                break;
            case 10:
                com.ogury.ad.internal.y1.a((com.ogury.ad.internal.y1) this.target);
                return;
            case 11:
                ((com.my.target.zj) this.target).a();
                return;
            case 12:
                ((com.zmaticoo.sdk.flow.components.video.template.hybrid.z) this.target).a();
                return;
            case 13:
                // This is the only branch that passes an extra constant, true, ahead of the
                // target.
                com.vungle.ads.internal.ui.z.a(true, (com.vungle.ads.internal.ui.z) this.target);
                return;
            case 14:
                ze3.a((ze3) this.target);
                return;
            default:
                ((com.my.target.zf) this.target).c();
        }

    }

    /**
     * Whatever the parameter names say, the first argument becomes target and the byte becomes
     * kind. Nothing checks that they match.
     */
    public CleanupRunnable(Object adContainer, byte place) {
        this.kind = place;
        this.target = adContainer;
    }

}

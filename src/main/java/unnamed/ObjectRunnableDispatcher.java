/*
 * One Runnable class that stands in for many single-target tasks. The opcode, fixed at
 * construction, chooses a call that takes the stored target, either as the argument of a static
 * method or as the receiver of an instance method, and each run repeats that call. Opcodes 0
 * through 28 each have their own call; every other value commits the target as a SharedPreferences
 * editor. The pair is only checked when run, so the creator must pair each opcode with a target of
 * the type its branch casts to.
 */
package unnamed;

import android.content.SharedPreferences;

import com.ironsource.S8;
import com.ironsource.dg$b;

import yads.c93;

public final class ObjectRunnableDispatcher
        implements Runnable {

    public final byte opcode;
    public final Object target;

    /**
     * No check is made here; a mismatched target or opcode shows up as ClassCastException inside
     * run.
     */
    public ObjectRunnableDispatcher(Object target, byte opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        // In several branches (15, 17, 19, 25) the cast type differs from the class owning the
        // static method, so the cast names the argument's type, not the method's owner.
        switch (this.opcode) {
            case 0: {
                com.my.target.b6.a((com.my.target.b6) this.target);
                return;
            }
            case 1: {
                yads.bf.a((AdCallbackTarget) this.target);
                return;
            }
            case 2: {
                com.my.target.bf.d((com.my.target.bf) this.target);
                return;
            }
            case 3: {
                com.mbridge.msdk.config.component.common.network.connect.socket.c.a(
                        (com.mbridge.msdk.config.component.common.network.connect.socket.c) this.target);
                return;
            }
            case 4: {
                com.vungle.ads.internal.omsdk.c.a((com.vungle.ads.internal.omsdk.c) this.target);
                return;
            }
            case 5: {
                ((com.startapp.sdk.adsbase.c) this.target).d();
                return;
            }
            case 6: {
                ((com.startapp.sdk.internal.c8) this.target).c();
                return;
            }
            case 7: {
                com.ogury.ad.internal.c8.a((com.ogury.ad.internal.c8) this.target);
                return;
            }
            case 8: {
                c93.a((c93) this.target);
                return;
            }
            case 9: {
                ((com.zmaticoo.sdk.video.exo.analytics.d) this.target).c();
                return;
            }
            case 10: {
                com.startapp.sdk.adsbase.d.a((com.startapp.sdk.adsbase.d) this.target);
                return;
            }
            case 11: {
                ((com.zmaticoo.sdk.base.common.d) this.target).h();
                return;
            }
            case 12: {
                ((io.bidmachine.ads.networks.vungle.d) this.target).a();
                return;
            }
            case 13: {
                com.chartboost.sdk.impl.d.a((com.chartboost.sdk.impl.d) this.target);
                return;
            }
            case 14: {
                ((com.applovin.impl.a) this.target).b();
                return;
            }
            case 15: {
                yads.d52.a((yads.f52) this.target);
                return;
            }
            case 16: {
                com.ironsource.dg.f((com.ironsource.dg) this.target);
                return;
            }
            case 17: {
                com.ironsource.dg.g((S8) this.target);
                return;
            }
            case 18: {
                dg$b.b((dg$b) this.target);
                return;
            }
            case 19: {
                com.startapp.sdk.internal.dh.a((com.startapp.sdk.internal.hh) this.target);
                return;
            }
            case 20: {
                ((io.appmetrica.analytics.impl.e) this.target).a();
                return;
            }
            case 21: {
                com.my.tracker.obfuscated.e.a((com.my.tracker.obfuscated.e) this.target);
                return;
            }
            case 22: {
                ((com.applovin.impl.e1) this.target).notifyDataSetChanged();
                return;
            }
            case 23: {
                com.my.target.ea.a((com.my.target.ea) this.target);
                return;
            }
            case 24: {
                com.ironsource.ec.P((com.ironsource.ec) this.target);
                return;
            }
            case 25: {
                com.ogury.ad.internal.ej.a((com.ogury.ad.internal.gh) this.target);
                return;
            }
            case 26: {
                ((com.zmaticoo.sdk.video.exo.mediacodec.f) this.target).b();
                return;
            }
            case 27: {
                ((com.zmaticoo.sdk.flow.components.banner.f) this.target).k();
                return;
            }
            case 28: {
                com.my.target.f3.a((com.my.target.f3) this.target);
                return;
            }
            default: {
                ((SharedPreferences.Editor) this.target).commit();
                return;
            }
        }
    }
}

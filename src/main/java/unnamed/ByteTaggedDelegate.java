/*
 * One callback object serves many unrelated listener interfaces. It stores a target and a tag
 * byte, and each interface method casts the target to the type that method expects, then forwards
 * the call. Methods with several branches, such as a(), accept and apply, use the tag to choose
 * among targets; methods with a single body ignore the tag. Tag and target must be paired
 * correctly, because the casts happen only at call time and a mismatch throws ClassCastException.
 */
package unnamed;

import android.location.LocationManager;
import android.view.Display;
import android.view.View;

import androidx.arch.core.util.Function;

import com.applovin.impl.u7;
import com.ironsource.L2;
import com.ironsource.N2;
import com.startapp.sdk.internal.i7;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;

import java.io.Serializable;

import yads.di3;

public final class ByteTaggedDelegate implements com.zmaticoo.sdk.video.exo.audio.p, i7, yads.jn2, FunctionWithThrowable,
        com.zmaticoo.sdk.base.common.executor.n, Function, com.my.target.u2.a, com.zmaticoo.sdk.video.exo.video.q,
        com.applovin.impl.v0.c, yads.xd1, com.zmaticoo.sdk.video.guava.k0, com.my.target.g2.a, com.my.target.g3,
        com.applovin.impl.x4.b, N2, com.my.target.b6.b, com.zmaticoo.sdk.flow.components.endcard.m,
        com.zmaticoo.sdk.video.exo.util.m, com.applovin.impl.w3.b, com.my.target.y1.a, di3, yads.na2,
        com.my.target.bf.b {
    /**
     * Picks the branch in the methods that switch on it. Which values mean something differs from
     * method to method.
     */
    public final byte tag;
    public final Object target;

    public ByteTaggedDelegate(Object obj, byte b) {
        this.tag = b;
        this.target = obj;
    }

    /**
     * Tags 1 and 5 treat obj as a Throwable and pass it to the target. Every other tag treats both
     * target and argument as Long. For example, target 5L with argument 7L becomes y3.c(5L, 7L).
     */
    @Override
    public Object a_6(Object obj) {
        byte b = this.tag;
        Object target = this.target;
        switch (b) {
            case 1:
                return ((com.startapp.sdk.internal.t1) target).a((Throwable) obj);
            case 5:
                return ((com.startapp.sdk.internal.u1) target).a((Throwable) obj);
            default:
                return com.applovin.impl.y3.c((Long) target, (Long) obj);
        }
    }

    /**
     * Tag 4 passes obj to the target as a Serializable. Any other tag forwards a wd and kb pair to
     * the static wd.b.
     */
    @Override
    public void accept(Object obj) {
        byte b = this.tag;
        Object target = this.target;
        switch (b) {
            case 4:
                ((com.zmaticoo.sdk.base.common.mraid.u0) target).a((Serializable) obj);
                return;
            default:
                com.my.target.wd.b((com.my.target.wd) target, (com.my.target.kb) obj);
                return;
        }
    }

    /**
     * Tag 3 routes a LocationManager to the static u.a in the location package. All other tags go
     * to u7.e1 with an m5 argument.
     */
    @Override
    public Object apply(Object obj) {
        byte b = this.tag;
        Object target = this.target;
        switch (b) {
            case 3:
                return io.appmetrica.analytics.location.impl.u.a((io.appmetrica.analytics.location.impl.u) target,
                        (LocationManager) obj);
            default:
                return u7.e1((u7) target, (com.applovin.impl.m5) obj);
        }
    }

    /**
     * Ignores the tag: the target must be a u9, and its j() is called.
     */
    @Override
    public void b() {
        ((com.my.target.u9) this.target).j();
    }

    /**
     * Tag 11 casts the target as o and anything else casts it as q. That cast type decides, at
     * compile time, which overload of w.a is called.
     */
    @Override
    public Object get_2() {
        byte b = this.tag;
        Object obj = this.target;
        switch (b) {
            case 11:
                return com.zmaticoo.sdk.video.exo.w.a((com.zmaticoo.sdk.video.exo.o) obj);
            default:
                return com.zmaticoo.sdk.video.exo.w.a((com.zmaticoo.sdk.video.exo.q) obj);
        }
    }

    @Override
    public void invoke(Object obj) {
        yads.vm0.a((yads.vk1) this.target, (yads.oc2) obj);
    }

    @Override
    public L2 a_5(boolean flag) {
        return com.ironsource.xa.b((com.ironsource.xa) this.target, flag);
    }

    @Override
    public yads.va1 a_7() {
        return yads.z60.a((yads.z60) this.target);
    }

    /**
     * Tags 18 and 22 call their own targets. Any other tag falls through to z71.a, so a wrong tag
     * with a target that is not a z71 fails the cast.
     */
    @Override
    public void a() {
        byte b = this.tag;
        Object obj = this.target;
        switch (b) {
            case 18:
                ((com.zmaticoo.sdk.flow.components.video.y) obj).w();
                return;
            case 22:
                com.my.target.z1.a((com.my.target.z1) obj);
                return;
            default:
                yads.z71.a((yads.z71) obj);
                return;
        }
    }

    @Override
    public void a(Display display) {
        ((com.zmaticoo.sdk.video.exo.video.v) this.target).a(display);
    }

    /**
     * Tag 25 expects a ClickHandler2 target and every other tag a bf.a. Both branches pass view
     * and extra through unchanged.
     */
    @Override
    public void a(View view, com.my.target.n2 extra) {
        byte b = this.tag;
        Object obj = this.target;
        switch (b) {
            case 25:
                com.my.target.zi.e((ClickHandler2) obj, view, extra);
                return;
            default:
                com.my.target.zi.f((com.my.target.bf.a) obj, view, extra);
                return;
        }
    }

    @Override
    public void a(com.applovin.impl.v0.b listener) {
        com.applovin.impl.v0.a((com.applovin.impl.v0) this.target, listener);
    }

    /**
     * Tag 13 hands the event to wa.a; all other tags hand it to zi.c.
     */
    @Override
    public void a(com.my.target.h2 event) {
        byte b = this.tag;
        Object target = this.target;
        switch (b) {
            case 13:
                com.my.target.wa.a((com.my.target.wa) target, event);
                return;
            default:
                com.my.target.zi.c((com.my.target.zi) target, event);
                return;
        }
    }

    @Override
    public void a(com.zmaticoo.sdk.video.exo.audio.k audioValue) {
        ((com.zmaticoo.sdk.video.exo.audio.t0) this.target).a(audioValue);
    }

    @Override
    public void a(Object obj) {
        com.zmaticoo.sdk.video.exo.y.a((com.zmaticoo.sdk.video.exo.video.y) this.target,
                (com.zmaticoo.sdk.video.exo.x1) obj);
    }

    @Override
    public void a(yads.ln2 item, int i) {
        ((yads.ti0) this.target).a(item, i);
    }

    @Override
    public void a(boolean enabled) {
        com.my.target.xd.c((com.my.target.xd) this.target, enabled);
    }

    /**
     * Tag 15 forwards first and second as plain objects. The fallback casts both to Void, so they
     * must be null there or the cast fails.
     */
    @Override
    public void a(boolean flag, Object first, Object second) {
        byte b = this.tag;
        Object target = this.target;
        switch (b) {
            case 15:
                com.applovin.impl.x4.b((com.applovin.impl.x4.a) target, flag, first, second);
                return;
            default:
                com.applovin.impl.y1.l((com.applovin.impl.y1) target, flag, (Void) first, (Void) second);
                return;
        }
    }
}

/*
 * One adapter class implementing many callback interfaces; each instance holds a target and a
 * kind. Each interface method casts target to the type it needs and forwards the call's arguments
 * to it or to a static helper, returning the helper's result where there is one. Six methods
 * switch on kind to choose among target types, and the rest ignore kind. A target or argument of
 * the wrong type fails with ClassCastException at the cast.
 */
package unnamed;

import android.os.Handler;
import android.view.Display;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.mediation.adapter.MaxAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.B;
import com.ironsource.C;
import com.ironsource.E;
import com.ironsource.I;
import com.my.target.common.MyTargetActivity;
import com.my.target.ie;
import com.startapp.sdk.ads.video.vast.VASTErrorCodes;

import java.util.List;

import kotlin.jvm.functions.Function0;

import yads.df3;
import yads.et;
import yads.ft;
import yads.if3;
import yads.ij1;

public final class ListenerAdapter2 implements MaxAdapter.OnCompletionListener, com.zmaticoo.sdk.flow.components.helper.p, com.my.target.g2.a, com.my.target.g.a, com.my.target.fc.b.a, E, yads.ga0, com.my.target.uj.a, com.applovin.impl.x4.b, com.ironsource.gg, OnCompleteListener, com.my.target.p.b, df3, yads.hj1, yads.wy, com.zmaticoo.sdk.video.guava.k0, com.startapp.sdk.internal.cj, OnApplyWindowInsetsListener, com.my.tracker.obfuscated.z2, com.my.target.fk.d, yads.uy {
    public final byte kind;
    public final Object target;

    public ListenerAdapter2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(com.my.target.h2 value) {
        Object target = this.target;
        // Kinds 2, 7, 21, 26 and 27 go to f4.a, gf.a, kf.b, l9.a and la.a in that order; any other
        // kind treats target as le and calls le.c.
        switch (kind) {
            case 2:
                com.my.target.f4.a((com.my.target.f4) target, value);
                return;
            case 7:
                com.my.target.gf.a((com.my.target.gf) target, value);
                return;
            case 21:
                com.my.target.kf.b((com.my.target.kf) target, value);
                return;
            case 26:
                com.my.target.l9.a((com.my.target.l9) target, value);
                return;
            case 27:
                com.my.target.la.a((com.my.target.la) target, value);
                return;
            default:
                com.my.target.le.c((com.my.target.le) target, value);
        }
    }

    @Override
    public final void accept(Object obj) {
        // Ignores kind; target must be an Exception and obj a yads.jj0.
        yads.mc0.a((Exception) target, (yads.jj0) obj);
    }

    @Override
    public final void b() {
        Object target = this.target;
        // Kind 3 calls m on target as fa; any other kind passes target to h4.a.
        switch (kind) {
            case 3:
                ((com.my.target.fa) target).m();
                return;
            default:
                com.my.target.h4.a((com.my.target.h4) target);
        }
    }

    @Override
    public final void e() {
        yads.it2.a((yads.cm) target);
    }

    @Override
    public final Object get() {
        // Ignores kind and returns c() of target cast to exo.j0.
        return ((com.zmaticoo.sdk.video.exo.j0) target).c();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Returns the insets exactly as ui.l.a produces them, with target cast to ui.l.
        return com.vungle.ads.internal.ui.l.a((com.vungle.ads.internal.ui.l) target, view, insets);
    }

    @Override
    public final void onComplete(Task task) {
        // Ignores kind and hands the finished task to i0.b.b with target as i0.c.
        com.my.tracker.obfuscated.i0.b.b((com.my.tracker.obfuscated.i0.c) target, task);
    }

    @Override
    public final void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        com.applovin.impl.mediation.f.b((com.applovin.impl.x4) target, initializationStatus, str);
    }

    @Override
    public final B a(C c, I i) {
        // Returns whatever fc.l builds from the two arguments, with target cast to fc.
        return com.ironsource.fc.l((com.ironsource.fc) target, c, i);
    }

    @Override
    public final void a() {
        Object target = this.target;
        // Kind 4 passes target to fc.h; any other kind casts target to the activity class and
        // calls finish on it.
        switch (kind) {
            case 4:
                com.my.target.fc.h((com.my.target.fc) target);
                return;
            default:
                ((MyTargetActivity) target).finish();
        }
    }

    @Override
    public final void a(Display display) {
        ((if3) target).a(display);
    }

    @Override
    public final void a(View view, float x, float y) {
        Object target = this.target;
        // Kind 1 sends the view and coordinates to a video.popup.f target; any other kind sends
        // them to an endcard.i target.
        switch (kind) {
            case 1:
                ((com.zmaticoo.sdk.flow.components.video.popup.f) target).a(view, x, y);
                return;
            default:
                ((com.zmaticoo.sdk.flow.components.endcard.i) target).a(view, x, y);
        }
    }

    @Override
    public final int a(Object obj) {
        return ij1.a((yads.yv0) target, (yads.ui1) obj);
    }

    @Override
    public final void a(com.my.target.x data, com.my.target.s params) {
        Object target = this.target;
        // Kind 15 passes data as l6 to ie.a; any other kind passes it as nh to kh.a, and params
        // goes unchanged to either.
        switch (kind) {
            case 15:
                ie.a((ie) target, (com.my.target.l6) data, params);
                return;
            default:
                com.my.target.kh.a((com.my.target.kh) target, (com.my.target.nh) data, params);
        }
    }

    /**
     * Ignores kind; the three arguments must be a q2, a Boolean and a b3, in that order.
     */
    @Override
    public final void a(Object first, Object second, Object third) {
        ((com.my.tracker.obfuscated.l2) target).b((com.my.tracker.obfuscated.q2) first, (Boolean) second, (com.my.tracker.obfuscated.b3) third);
    }

    @Override
    public final void a(List list, VASTErrorCodes errorCode) {
        com.startapp.sdk.internal.k8.a((com.startapp.sdk.internal.k8) target, list, errorCode);
    }

    @Override
    public final void a(Function0 block) {
        Object target = this.target;
        // Kind 11 runs the block through hg.c with target as s9; any other kind uses hg.b with
        // target as an Android Handler.
        switch (kind) {
            case 11:
                com.ironsource.hg.c((com.ironsource.s9) target, block);
                return;
            default:
                com.ironsource.hg.b((Handler) target, block);
        }
    }

    @Override
    public final void a(yads.ha0 value) {
        ((ft) target).a((et) value);
    }

    @Override
    public final void a(boolean flag) {
        com.my.target.h6.b((com.my.target.h6) target, flag);
    }

    @Override
    public final void a(boolean flag, Object item, Object error) {
        // Ignores kind; item must be a t2 and error an Exception, both cast before the call to
        // h6.e.
        com.applovin.impl.h6.e((com.applovin.impl.h6) target, flag, (com.applovin.impl.t2) item, (Exception) error);
    }
}

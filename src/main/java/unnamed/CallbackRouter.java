/*
 * Implements many single-method callback interfaces from several SDKs in one class. Each instance
 * holds a target and an argument captured at construction, and when a callback arrives it casts
 * both and forwards them, together with the callback's own parameters, to a fixed static or
 * instance method. Inside methods shared by more than one interface, the kind byte chooses the
 * forwarding; methods with a single body ignore it. The casts hold only when an instance is built
 * with the kind that matches the interface it is handed out as, and a mismatched pair fails with
 * ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.applovin.impl.j7;
import com.my.target.ie;
import com.my.target.t8;
import com.ogury.core.internal.datastore.datastore.OnDataStoreChangeListener;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CallbackRouter implements com.zmaticoo.sdk.base.common.executor.n, com.zmaticoo.sdk.video.exo.util.m, com.zmaticoo.sdk.video.exo.util.n, com.my.target.g3, com.mbridge.msdk.config.component.load.downloader.database.c.a, com.applovin.impl.w2.a, com.my.target.y0.d, com.zmaticoo.sdk.base.common.util.g0, Scope.IWithTransaction, ScopeCallback, yads.ou1, com.chartboost.sdk.impl.vj.b, com.zmaticoo.sdk.flow.components.helper.u, yads.e21, com.my.target.g.a, OnDataStoreChangeListener, com.my.target.wh.c, yads.oe0 {
    /**
     * Selects the forwarding branch; a value that a switch does not name falls to that switch's
     * default.
     */
    public final byte kind;
    /**
     * Receiver of the forwarded call, cast to a different type per kind.
     */
    public final Object target;
    /**
     * Extra value captured at construction and passed alongside the target.
     */
    public final Object argument;

    public CallbackRouter(final Object target, final Object argument, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void a(final Object o) {
        // Kinds 1, 2, 4, 5 and 6 each cast the argument to a different event type before calling
        // analytics.d.a, and any other kind treats it as s2; the callback value o is always cast
        // to analytics.b.
        switch (this.kind) {
            case 1: {
                com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a)this.target, (com.zmaticoo.sdk.video.exo.u1)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
            case 4: {
                com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a)this.target, (com.zmaticoo.sdk.video.exo.video.y)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
            case 6: {
                com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a)this.target, (com.zmaticoo.sdk.video.exo.source.o)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
            case 5: {
                com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a)this.target, (com.zmaticoo.sdk.video.exo.v1)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
            case 2: {
                com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a)this.target, (com.zmaticoo.sdk.video.exo.h1)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
            default: {
                com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a)this.target, (com.zmaticoo.sdk.video.exo.s2)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
        }
    }
    
    @Override
    public final void accept(final Object o) {
        // Kind 8 forwards to f6.a, and kind 0 hands o as a Bitmap to the target's own b method.
        // Any other kind forwards to p6.a, and for p6 and f6 the argument must be an hb and o an
        // ie.
        switch (this.kind) {
            default: {
                com.my.target.p6.a((com.my.target.p6)this.target, (com.my.target.hb)this.argument, (ie)o);
                return;
            }
            case 8: {
                com.my.target.f6.a((com.my.target.f6)this.target, (com.my.target.hb)this.argument, (ie)o);
                return;
            }
            case 0: {
                ((com.zmaticoo.sdk.flow.components.endcard.template.d)this.target).b((com.zmaticoo.sdk.flow.components.endcard.template.c)this.argument, (Bitmap)o);
                return;
            }
        }
    }
    
    @Override
    public final void b() {
        // Kinds 20 and 21 route to na.a and o9.b, and any other kind routes to qa.a, each passing
        // the argument as a b.
        switch (this.kind) {
            default: {
                com.my.target.qa.a((com.my.target.qa)this.target, (com.my.target.b)this.argument);
                return;
            }
            case 20: {
                com.my.target.na.a((com.my.target.na)this.target, (com.my.target.b)this.argument);
                return;
            }
            case 21: {
                com.my.target.o9.b((com.my.target.o9)this.target, (com.my.target.b)this.argument);
                return;
            }
        }
    }
    
    @Override
    public final void onDataStoreChanged(final String str) {
        // Ignores kind and passes the changed key straight through with the target and argument.
        com.ogury.ad.internal.p9.a((com.ogury.ad.internal.p9)this.target, (com.ogury.ad.internal.pe)this.argument, str);
    }
    
    @Override
    public final void run(final IScope iScope) {
        // Expects the argument to be the ITransaction and the target the SentryGestureListener;
        // the scope comes from the callback.
        SentryGestureListener.a(iScope, (ITransaction)this.argument, (SentryGestureListener)this.target);
    }
    
    @Override
    public final void accept(final ITransaction iTransaction) {
        // Uses the same pair of values as run(IScope) with the roles swapped: here the argument is
        // the IScope and the transaction comes from the callback.
        SentryGestureListener.d((IScope)this.argument, iTransaction, (SentryGestureListener)this.target);
    }
    
    @Override
    public final void a() {
        // Kinds 11, 12, 17, 18, 24 and 25 each pick their own receiver and argument types, and
        // every other kind goes to t8.j with a p5.a target and an r8 argument.
        switch (this.kind) {
            default: {
                t8.j((com.my.target.p5.a)this.target, (com.my.target.r8)this.argument);
                return;
            }
            case 11: {
                com.my.target.gk.a((com.my.target.gk)this.target, (String)this.argument);
                return;
            }
            case 12: {
                ((com.zmaticoo.sdk.base.common.util.h0)this.target).a((WeakReference)this.argument);
                return;
            }
            case 17: {
                com.chartboost.sdk.impl.k0.a((com.chartboost.sdk.impl.k0)this.target, (com.chartboost.sdk.impl.r2)this.argument);
                return;
            }
            case 18: {
                ((com.zmaticoo.sdk.base.common.l0)this.target).l((com.zmaticoo.sdk.flow.context.a)this.argument);
                return;
            }
            case 24: {
                com.my.target.q8.k((com.my.target.p5.a)this.target, (com.my.target.p8)this.argument);
                return;
            }
            case 25: {
                com.my.target.q8.m((com.my.target.q8)this.target, (com.my.target.b)this.argument);
                return;
            }
        }
    }
    
    @Override
    public final void a(final Drawable drawable) {
        // Ignores kind and forwards the drawable along with the l31 target and the d31 argument.
        yads.l31.a((yads.l31)this.target, (yads.d31)this.argument, drawable);
    }
    
    @Override
    public final void a(final com.applovin.impl.n2 n2, final com.applovin.impl.v2 v2) {
        // Kind 10 passes a List argument to g0.a, and any other kind expects an sdk.l argument for
        // j7.a.
        switch (this.kind) {
            default: {
                j7.a((j7)this.target, (com.applovin.impl.sdk.l)this.argument, n2, v2);
                return;
            }
            case 10: {
                com.applovin.impl.g0.a((com.applovin.impl.g0)this.target, (List)this.argument, n2, v2);
                return;
            }
        }
    }
    
    @Override
    public final void a(final com.mbridge.msdk.config.component.load.downloader.database.b b) {
        // Sends the CountDownLatch captured at construction to g.a, together with the incoming b.
        com.mbridge.msdk.config.component.load.downloader.core.g.a((com.mbridge.msdk.config.component.load.downloader.core.g)this.target, (CountDownLatch)this.argument, b);
    }
    
    @Override
    public final List a(final int n, final yads.u43 u43, final int[] array) {
        // Kind 27 carries a String argument and any other kind an int[]; both go to overloads of
        // re0.a, and the list it returns is passed back as is.
        switch (this.kind) {
            default: {
                return yads.re0.a((yads.je0)this.target, (int[])this.argument, n, u43, array);
            }
            case 27: {
                return yads.re0.a((yads.je0)this.target, (String)this.argument, n, u43, array);
            }
        }
    }
    
    /**
     * Calls the target's instance method a with the argument cast to exo.h, the event o cast to
     * analytics.b, and j.
     */
    @Override
    public final void a(final Object o, final com.zmaticoo.sdk.video.exo.util.j j) {
        ((com.zmaticoo.sdk.video.exo.analytics.d)this.target).a((com.zmaticoo.sdk.video.exo.h)this.argument, (com.zmaticoo.sdk.video.exo.analytics.b)o, j);
    }
    
    @Override
    public final void a(final String s) {
        // Ignores kind and forwards the incoming string after the stored one.
        yads.iu1.a((yads.iu1)this.target, (String)this.argument, s);
    }
}

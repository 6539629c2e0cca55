/*
 * Defers one of thirty calls into other classes behind a single Runnable, picked by a type byte
 * fixed at construction. The creator stores a target, an argument and the type. Later, run casts
 * both objects to the types the chosen case expects, makes that one call and returns nothing. The
 * cases share no state, and the class holds no logic beyond this dispatch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.inmobi.media.Fk;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import yads.kg3;
import yads.tg3;

public final class CallbackRunnable2 implements Runnable {
    /**
     * Picks the case in run. Values 0 to 28 each have their own branch, and every other byte
     * value, negative ones included, falls to the default branch.
     */
    public final byte type;
    /**
     * Passed first to each call, either as the receiver or as the first argument of a static
     * method. Its runtime class must match the cast in the chosen case, or run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * The second operand of each call. It can be of any type the chosen case casts to, such as
     * String, List, Map, Activity or Throwable.
     */
    public final Object argument;

    /**
     * The arguments come in the order target, argument, type, while the fields are declared type
     * first. Swapping obj and obj2 only shows up as a ClassCastException once run executes.
     */
    public CallbackRunnable2(Object obj, Object obj2, byte type) {
        this.type = type;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        byte b = this.type;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                ((com.zmaticoo.sdk.video.exo.j0) obj2).a((com.zmaticoo.sdk.video.exo.c2) obj);
                return;
            case 1:
                io.appmetrica.analytics.impl.jd.a((io.appmetrica.analytics.impl.jd) obj2, (List) obj);
                return;
            case 2:
                com.startapp.sdk.internal.jh.a((Context) obj2, (Runnable) obj);
                return;
            case 3:
                com.applovin.impl.k4.g((com.applovin.impl.k4) obj2, (String) obj);
                return;
            case 4:
                com.my.target.k4.a((com.my.target.k4) obj2, (List) obj);
                return;
            case 5:
                com.applovin.impl.k4.c((com.applovin.impl.k4) obj2, (WebView) obj);
                return;
            case 6:
                com.applovin.impl.k6.e((com.applovin.impl.k6) obj2, (MaxErrorImpl) obj);
                return;
            case 7:
                com.ironsource.kb.f((com.ironsource.kb) obj2, (com.ironsource.mb) obj);
                return;
            case 8:
                com.ironsource.kb.g((com.ironsource.kb) obj2, (String) obj);
                return;
            case 9:
                com.ironsource.kb.i((com.ironsource.kb) obj2, (LevelPlayAdError) obj);
                return;
            // Cases 10 to 12 share one target type and differ only in the type of the argument,
            // which decides which method or overload is called.
            case 10:
                ((kg3) obj2).a((tg3) obj);
                return;
            case 11:
                ((kg3) obj2).b((String) obj);
                return;
            case 12:
                ((kg3) obj2).a((Exception) obj);
                return;
            case 13:
                yads.ko.a((yads.ko) obj2, (yads.e9) obj);
                return;
            case 14:
                com.applovin.impl.sdk.l.m((com.applovin.impl.sdk.l) obj2, (String) obj);
                return;
            case 15:
                com.applovin.impl.sdk.l.n((com.applovin.impl.sdk.l) obj2, (AppLovinSdkInitializationConfiguration) obj);
                return;
            case 16:
                // Here the target is cast to a type from a different class than the one whose
                // static method is called.
                com.my.target.l2.e((com.my.target.g3) obj2, (com.my.target.si.a) obj);
                return;
            case 17:
                com.applovin.impl.l6.f((com.applovin.impl.l6) obj2, (MaxErrorImpl) obj);
                return;
            case 18:
                com.applovin.impl.l8.a((com.applovin.impl.l8) obj2, (WeakReference) obj);
                return;
            case 19:
                com.applovin.impl.sdk.m.c((com.applovin.impl.sdk.m) obj2, (AppLovinBidTokenCollectionListener) obj);
                return;
            // Cases 20 and 21 call the same static name, and the argument's cast type decides
            // which overload Java binds.
            case 20:
                com.inmobi.media.m1.a((com.inmobi.media.m1) obj2, (com.inmobi.media.xi) obj);
                return;
            case 21:
                com.inmobi.media.m1.a((com.inmobi.media.m1) obj2, (Fk) obj);
                return;
            case 22:
                com.ironsource.m6.b((com.ironsource.m6) obj2, (LevelPlayAdInfo) obj);
                return;
            case 23:
                io.appmetrica.analytics.impl.mg.a((io.appmetrica.analytics.impl.ng) obj2,
                        (io.appmetrica.analytics.impl.xg) obj);
                return;
            case 24:
                yads.mh.a((yads.mh) obj2, (Activity) obj);
                return;
            case 25:
                yads.mi2.a((yads.mi2) obj2, (yads.mh) obj);
                return;
            case 26:
                yads.mi2.a((yads.mi2) obj2, (yads.k4) obj);
                return;
            // Cases 27, 28 and the default call the same static name on one target type. The cast
            // of the argument (Map, Throwable or the default's type) selects the overload.
            case 27:
                yads.mr1.a((yads.mr1) obj2, (Map) obj);
                return;
            case 28:
                yads.mr1.a((yads.mr1) obj2, (Throwable) obj);
                return;
            // Any type byte outside 0 to 28 lands here, so an unexpected code runs this call
            // instead of raising an error.
            default:
                yads.mr1.a((yads.mr1) obj2, (yads.zl2) obj);
                return;
        }
    }
}

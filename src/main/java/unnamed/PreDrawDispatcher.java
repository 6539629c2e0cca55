/*
 * Routes a view-tree pre-draw callback to one of several handlers, chosen by a mode byte fixed at
 * construction, and passes the stored target cast to the type that handler needs.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.yandex.div.core.view.OnPreDrawListeners;

import kotlin.jvm.functions.Function0;

import net.pubnative.lite.sdk.visibility.VisibilityTracker;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {
    public final byte mode;
    public final Object target;

    public PreDrawDispatcher(Object obj, byte mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final boolean onPreDraw() {
        byte mode = this.mode;
        Object target = this.target;
        // Modes 0 to 5 each have a handler and any other mode goes to vj.j; a target of the wrong
        // type fails with ClassCastException. The boolean returned goes back to Android, where
        // false cancels the current draw pass.
        switch (mode) {
            case 0:
                return OnPreDrawListeners.a((Function0) target);
            case 1:
                return VisibilityTracker.a((VisibilityTracker) target);
            case 2:
                return com.vungle.ads.internal.f1.a((com.vungle.ads.internal.f1) target);
            case 3:
                return yads.it2.a((yads.it2) target);
            case 4:
                return com.applovin.impl.j5.a((com.applovin.impl.j5) target);
            case 5:
                return ((com.zmaticoo.sdk.flow.components.helper.v) target).d();
            default:
                return com.chartboost.sdk.impl.vj.j((com.chartboost.sdk.impl.vj) target);
        }
    }
}

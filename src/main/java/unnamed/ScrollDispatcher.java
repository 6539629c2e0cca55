/*
 * Forwards each scroll-changed callback of a view tree to one of seven handlers, picked by kind,
 * that receive the stored target.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

import com.amazon.aps.ads.util.adview.ApsAdViewBase;

public final class ScrollDispatcher implements ViewTreeObserver.OnScrollChangedListener {
    public final byte kind;
    public final Object target;

    public ScrollDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        // Kinds 0 to 5 are explicit and any other value goes to qj.b. Kinds 3 and 5 call instance
        // methods on the target; the rest pass it to static helpers. The cast happens on each
        // scroll, so a wrongly typed target fails then, not when the listener is added.
        switch (this.kind) {
            case 0:
                AndroidComposeView.d((AndroidComposeView) this.target);
                return;
            case 1:
                ApsAdViewBase.c((ApsAdViewBase) this.target);
                return;
            case 2:
                com.vungle.ads.internal.ui.view.d.b((com.vungle.ads.internal.ui.view.d) this.target);
                return;
            case 3:
                ((com.zmaticoo.sdk.flow.components.helper.i) this.target).c();
                return;
            case 4:
                com.ogury.ad.internal.j1.a((com.ogury.ad.internal.j1) this.target);
                return;
            case 5:
                ((com.my.target.pj) this.target).b();
                return;
            default:
                com.my.target.qj.b((com.my.target.qj) this.target);
                return;
        }
    }
}

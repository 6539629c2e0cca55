/*
 * Routes a view's layout-change callback to one of eleven handlers chosen by kind, so one listener
 * class serves carousel, navigation, player control and several ad views. Each case casts the
 * stored target to the type it expects and forwards the view and all eight old and new bounds
 * unchanged. Nothing is kept between calls.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationBarItemView;
import com.monetization.ads.nativeads.view.pager.MultiBannerControlsContainer;

import io.bidmachine.media3.ui.PlayerControlView;

import net.pubnative.lite.sdk.mraid.MRAIDView;

public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {

    /**
     * Values 0 to 9 each have their own case, and any other value falls to the default.
     */
    public final byte kind;

    /**
     * Cast to the type its kind expects, so a mismatched pair throws ClassCastException on the
     * first layout change rather than at construction.
     */
    public final Object target;

    public LayoutChangeDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        byte o = this.kind;
        Object target = this.target;
        switch (o) {
            // Cases 0 to 7 and the default pass the target first to a static helper of its class.
            case 0:
                CarouselLayoutManager.b((CarouselLayoutManager) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 1:
                MRAIDView.l((MRAIDView) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 2:
                MultiBannerControlsContainer.b((MultiBannerControlsContainer) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 3:
                NavigationBarItemView.a((NavigationBarItemView) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 4:
                PlayerControlView.c((PlayerControlView) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 5:
                androidx.media3.ui.PlayerControlView.a((androidx.media3.ui.PlayerControlView) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 6:
                StyledPlayerControlView.c((StyledPlayerControlView) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 7:
                com.ogury.ad.internal.g.a((com.ogury.ad.internal.g) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            // Cases 8 and 9 call an instance method on the target itself instead.
            case 8:
                ((com.zmaticoo.sdk.flow.components.video.template.hybrid.i) target).a(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            case 9:
                ((com.zmaticoo.sdk.flow.components.video.template.v) target).a(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default:
                com.ogury.ad.internal.v6.a((com.ogury.ad.internal.v6) target, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
        }
    }
}

/*
 * Adapter that stands in for many unrelated callback interfaces at once, holding one target object
 * and a kind byte, both fixed at construction. Each interface method casts the target to the type
 * that callback expects and forwards its arguments to a method on or about that target, returning
 * any result unchanged. Only accept, apply, b and onCloseButtonVisible serve several targets and
 * use kind to pick a branch; every other method ignores kind. The creator must pair each kind with
 * a target of matching type, because a mismatch fails with a ClassCastException when the callback
 * fires.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.my.target.core.ui.views.nativeslider.CardRecyclerLayoutManager;
import com.my.target.s1;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.startapp.sdk.internal.i7;
import com.unity3d.services.core.webview.WebView;

import io.bidmachine.nativead.view.VideoPlayerActivity;
import io.bidmachine.utils.lazy.LazyValue;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

import net.pubnative.lite.sdk.interstitial.viewModel.VastInterstitialViewModel;
import net.pubnative.lite.sdk.rewarded.viewModel.VastRewardedViewModel;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

import yads.et0;

public final class DelegatingListener
        implements Predicate, CloseButtonListener, NonNullConsumer, VideoFrameReleaseHelper.DisplayHelper.Listener, LazyValue, OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection, EventListener.Factory, com.mbridge.msdk.config.component.info.provider.listener.a, com.my.target.g.a, CardRecyclerLayoutManager.a, Function, com.zmaticoo.sdk.video.exo.mediacodec.a0, com.zmaticoo.sdk.video.exo.util.m, com.my.target.b6.b, yads.th2, OnSuccessListener, com.zmaticoo.sdk.flow.components.helper.p, s1.a, i7, com.zmaticoo.sdk.base.common.executor.n, com.applovin.impl.sdk.d.b, com.my.target.ea.b, yads.e21, yads.ip, yads.ix0, com.zmaticoo.sdk.base.common.webview.y {

    /**
     * Read only by the switching methods. The values tested here are 1, 3, 10, 12, 19 and 22, and
     * any other value falls to each switch's default branch.
     */
    public final byte kind;
    /**
     * Receives every forwarded call. Its runtime type decides which interface methods can be used
     * without a cast failure.
     */
    public final Object target;

    public DelegatingListener(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final int a_5(Object obj) {
        // Passes the stored target and the argument to a static helper and returns its integer
        // result.
        return com.zmaticoo.sdk.video.exo.mediacodec.b0.a((com.zmaticoo.sdk.video.exo.n0) this.target, (com.zmaticoo.sdk.video.exo.mediacodec.p) obj);
    }

    @Override
    public final void accept(Object obj) {
        // Kind 3 queues the incoming VastResult on a BlockingQueue target, and add throws if a
        // bounded queue is full. Kind 22 hands a network bean to one end-card component, and any
        // other kind hands an end-card object to another.
        switch (this.kind) {
            case 3:
                ((BlockingQueue) this.target).add((VastResult) obj);
                return;
            case 22:
                ((com.zmaticoo.sdk.flow.components.endcard.c) this.target).a((com.zmaticoo.sdk.base.network.bean.e) obj);
                return;
            default:
                ((com.zmaticoo.sdk.flow.components.endcard.d) this.target).a((com.zmaticoo.sdk.flow.components.endcard.b) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Kinds 12 and 19 route the value through two different static helpers together with the
        // target. Any other kind applies the target itself to the value, and the result is
        // returned as is.
        switch (this.kind) {
            case 12:
                return com.applovin.impl.sdk.ad.b.A((AdLoadContext) this.target, (com.applovin.impl.m5) obj);
            case 19:
                return com.applovin.impl.c3.t((com.applovin.impl.c3) this.target, (com.applovin.impl.m5) obj);
            default:
                return ((yads.ew0) this.target).a((yads.r43) obj);
        }
    }

    @Override
    public final void b() {
        // Kind 10 calls a static helper on the target; every other kind calls the target's own
        // b().
        switch (this.kind) {
            case 10:
                com.my.target.a9.f((com.my.target.a9) this.target);
                return;
            default:
                ((com.my.target.ea) this.target).b();
                return;
        }
    }

    @Override
    public EventListener create(Call call) {
        EventListener listener;
        listener = _UtilJvmKt.b((EventListener) this.target, call);
        return listener;
    }

    @Override
    public Object execute() {
        Object result;
        result = WorkInitializer.a((WorkInitializer) this.target);
        return result;
    }

    @Override
    public Object get_2() {
        // Produces the lazy value by calling a static helper with the video player activity
        // target.
        return VideoPlayerActivity.e((VideoPlayerActivity) this.target);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Returns the insets the helper computes for this view, with the target web view passed
        // first.
        return WebView.a((WebView) this.target, view, windowInsetsCompat);
    }

    @Override
    public final void onCloseButtonVisible() {
        // Kind 1 notifies the interstitial view model that the close button is visible; every
        // other kind notifies the rewarded view model.
        switch (this.kind) {
            case 1:
                VastInterstitialViewModel.d((VastInterstitialViewModel) this.target);
                return;
            default:
                VastRewardedViewModel.d((VastRewardedViewModel) this.target);
                return;
        }
    }

    @Override
    public void onDefaultDisplayChanged(Display display) {
        // Forwards display changes, with the frame release helper passed as the first argument.
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.target, display);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Passes the app set ID info from a successful task, together with the target, to a
        // helper.
        com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) this.target, (AppSetIdInfo) obj);
    }

    @Override
    public final boolean test(Object obj) {
        // Answers the predicate by asking a helper about the tracking, with the event tracker as
        // context.
        return VastEventTracker.b((VastEventTracker) this.target, (Tracking) obj);
    }

    @Override
    public final long a(long j) {
        // Passes the long straight to the target and returns its result unchanged.
        return ((yads.nu0) this.target).a(j);
    }

    @Override
    public final Object a_6(Object obj) {
        // Maps a Throwable to a result through a helper bound to the target.
        return com.startapp.sdk.internal.da.a((com.startapp.sdk.internal.da) this.target, (Throwable) obj);
    }

    @Override
    public final yads.tq a(yads.wc2 input) {
        return yads.bi2.a((yads.cp0) this.target, input);
    }

    @Override
    public final void a() {
        com.my.target.core.ui.views.nativeslider.b.a((com.my.target.core.ui.views.nativeslider.b) this.target);
    }

    @Override
    public final void a(float f, float f2) {
        ((com.zmaticoo.sdk.flow.components.banner.f) this.target).a(f, f2);
    }

    @Override
    public final void a(Drawable drawable) {
        et0.a((et0) this.target, drawable);
    }

    @Override
    public final void a(View view, float f, float f2) {
        ((com.zmaticoo.sdk.flow.components.video.c) this.target).a(view, f, f2);
    }

    @Override
    public final void a(com.applovin.impl.sdk.d.a event) {
        com.applovin.impl.sdk.e.d((com.applovin.impl.sdk.e) this.target, event);
    }

    @Override
    public final void a(com.my.target.k8 owner, int i, com.my.target.n2 data, View view) {
        // The target is cast to the nested type x1.b, not to the helper's own class.
        com.my.target.ch.b((com.my.target.x1.b) this.target, owner, i, data, view);
    }

    @Override
    public final void a(Object obj) {
        com.zmaticoo.sdk.video.exo.b0.a((com.zmaticoo.sdk.video.exo.h1) this.target, (com.zmaticoo.sdk.video.exo.x1) obj);
    }

    @Override
    public final void a(Map map) {
        com.mbridge.msdk.config.component.info.provider.a.a((com.mbridge.msdk.config.component.info.provider.a) this.target, map);
    }

    @Override
    public final void a(boolean z) {
        com.my.target.b6.d((com.my.target.b6) this.target, z);
    }
}

/*
 * Bundles a target, one argument and a byte opcode into one Runnable, so that any of 30
 * two-argument static calls into media, WorkManager, layout-transition and ad libraries can be
 * handed to an executor or handler as a single type. run switches on the opcode, casts target and
 * argument to the types that branch expects, and makes exactly that one call. The three fields are
 * set once in the constructor and only read afterwards.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;

import com.applovin.sdk.AppLovinAd;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.util.concurrent.ListenableFuture;
import com.ironsource.K9;
import com.ironsource.Xd;
import com.ironsource.Ya;
import com.ironsource.Zd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.zmaticoo.sdk.flow.components.AdActivity;

// Runs one of several (target, argument) callbacks, picked by opcode.
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run. Values 0–28 each have their own case, and every other byte falls
     * to the default case, including negatives, since byte is signed.
     */
    public final byte opcode;
    /**
     * Receiver for the chosen call. Its runtime type must match the cast in that opcode's branch,
     * or run throws ClassCastException.
     */
    public final Object target;
    /**
     * Second parameter of the chosen call, cast per branch just like target. A null passes the
     * cast and reaches the callee as null.
     */
    public final Object argument;

    @Override
    public final void run() {
        // Each case is one static call followed by return, so exactly one branch runs per
        // invocation and nothing falls through.
        switch (opcode) {
            case 0:
                VastErrorTracker.a((VastErrorTracker) target, (String) argument);
                return;
            // Opcodes 1, 4 and 6 target the exoplayer2 video event dispatcher, 2, 5 and 8 its
            // io.bidmachine media3 counterpart, and 3, 7 and 9 the androidx media3 one. Within a
            // group they differ only in the dispatcher method and in the argument type: a video
            // size, a string or an exception.
            case 1:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) target, (VideoSize) argument);
                return;
            case 2:
                io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.f((io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target, (Exception) argument);
                return;
            case 3:
                androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.f((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target, (androidx.media3.common.VideoSize) argument);
                return;
            case 4:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) target, (String) argument);
                return;
            case 5:
                io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.c((io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target, (String) argument);
                return;
            case 6:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) target, (Exception) argument);
                return;
            case 7:
                androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.b((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target, (Exception) argument);
                return;
            case 8:
                io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.j((io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target, (io.bidmachine.media3.common.VideoSize) argument);
                return;
            case 9:
                androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.i((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target, (String) argument);
                return;
            // Opcodes 10, 12 and 13 pass work to static helpers: a ViewTransition gets its View
            // array, and WorkForegroundRunnable or WorkerWrapper gets the future it is given.
            case 10:
                ViewTransition.a((ViewTransition) target, (View[]) argument);
                return;
            case 11:
                WeiCpt.g((WeiCpt) target, (com.mbridge.msdk.config.component.wei.model.a) argument);
                return;
            case 12:
                WorkForegroundRunnable.a((WorkForegroundRunnable) target, (SettableFuture) argument);
                return;
            case 13:
                WorkerWrapper.a((WorkerWrapper) target, (ListenableFuture) argument);
                return;
            // Opcodes 14 and 17 pass the same error type to different receivers and methods, so
            // the opcode, not the argument, decides which one runs.
            case 14:
                Xd.b((Xd) target, (IronSourceError) argument);
                return;
            case 15:
                Ya.m((Ya) target, (LevelPlayReward) argument);
                return;
            case 16:
                Zd.b((Zd) target, (K9) argument);
                return;
            case 17:
                Zd.c((Zd) target, (IronSourceError) argument);
                return;
            case 18:
                com.mbridge.msdk.config.component.pipeline.a.c((com.mbridge.msdk.config.component.pipeline.a) target, (com.mbridge.msdk.config.component.base.b) argument);
                return;
            case 19:
                com.my.tracker.obfuscated.a.b((com.my.tracker.obfuscated.a) target, (Activity) argument);
                return;
            case 20:
                com.startapp.sdk.adsbase.periodic.a.a((com.startapp.sdk.adsbase.periodic.a) target, (com.startapp.sdk.internal.b8) argument);
                return;
            case 21:
                com.zmaticoo.sdk.flow.components.helper.a.a((AdActivity) target, (String) argument);
                return;
            case 22:
                io.bidmachine.rendering.internal.animation.a.b((io.bidmachine.rendering.internal.animation.a) target, (Runnable) argument);
                return;
            case 23:
                com.mbridge.msdk.config.component.info.provider.subprovider.a.a((com.mbridge.msdk.config.component.info.provider.subprovider.a) target, (com.mbridge.msdk.config.component.info.provider.listener.a) argument);
                return;
            // Opcodes 24, 25 and 27 share one receiver class and differ in the method and the
            // argument: a MotionEvent, a WebView or an ad object.
            case 24:
                com.applovin.impl.adview.a.a((com.applovin.impl.adview.a) target, (MotionEvent) argument);
                return;
            case 25:
                com.applovin.impl.adview.a.s((com.applovin.impl.adview.a) target, (WebView) argument);
                return;
            case 26:
                io.bidmachine.rendering.internal.adform.video.a.I((io.bidmachine.rendering.internal.adform.video.a) target, (String) argument);
                return;
            case 27:
                com.applovin.impl.adview.a.o((com.applovin.impl.adview.a) target, (AppLovinAd) argument);
                return;
            case 28:
                io.bidmachine.rendering.internal.adform.video.a.b.b((io.bidmachine.rendering.internal.adform.video.a) target, (Uri) argument);
                return;
            // Catches every opcode outside 0–28, so a wrong opcode is not rejected. It casts
            // target and argument for this call and fails with ClassCastException only if their
            // types do not fit.
            default:
                com.my.tracker.obfuscated.a1.a((com.my.tracker.obfuscated.a1) target, (String) argument);
                return;
        }
    }

    /**
     * Parameters come in the order target, argument, opcode, unlike the field order. No check ties
     * the opcode to the argument types, so the caller must pair them correctly.
     */
    public ActionRunnable(Object target, Object argument, byte opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }
}

package unnamed;

import android.webkit.WebView;
import com.google.android.material.internal.ViewUtils;
import com.ironsource.Kf;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import io.appmetrica.analytics.impl.Zb;
import io.bidmachine.ads.networks.mraid.MraidBannerAd;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import yads.sh3;

// Foreign cases of TaskRunnable3, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class TaskRunnable3Foreign {
    // TaskRunnable3, first commit lines 23-24
 * One Runnable for many small tasks. kind picks the static call that gets target and enabled, so
 * target must have the type that branch casts to, or run() throws ClassCastException.
    // TaskRunnable3, first commit lines 33-34
     * kind is fixed at construction. Values 0 to 17 have their own branch; every other value,
     * negatives included, reaches the default branch.
    // TaskRunnable3, first commit lines 47-60
        // Each branch makes one call and returns, so no case falls through into the next.
        switch(kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher)target, enabled);
                return;
            case 1:
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher.g((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher)target, enabled);
                return;
            case 2:
                androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher.a((androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher)target, enabled);
                return;
            case 3:
                Kf.c((Runnable)target, enabled);
                return;
    // TaskRunnable3, first commit lines 86-86
                                // shell step runs only when that device is a ShellSession;
    // TaskRunnable3, first commit lines 93-94
                                    if (device instanceof ShellSession) {
                                        activity.runOnLifecycle(new SwitchTaskFunction(activity, (ShellSession)device, (byte)12));
    // TaskRunnable3, first commit lines 110-154
                    return;
                }
            case 5:
                MraidBannerAd.a((MraidBannerAd)target, enabled);
                return;
            case 6:
                VastVideoAdPlayerView.c((VastVideoAdPlayerView)target, enabled);
                return;
            case 7:
                ViewUtils.a((View)target, enabled);
                return;
            case 8:
                Zb.a((Zb)target, enabled);
                return;
            case 9:
                com.applovin.impl.adview.a.b((com.applovin.impl.adview.a)target, enabled);
                return;
            case 10:
                com.mbridge.msdk.system.a.d((com.mbridge.msdk.system.a)target, enabled);
                return;
            case 11:
                ((com.startapp.sdk.adsbase.c)target).b(enabled);
                return;
            case 12:
                com.inmobi.media.kh.a((Context)target, enabled);
                return;
            case 13:
                com.applovin.impl.q4.k((com.applovin.impl.q4)target, enabled);
                return;
            case 14:
                com.applovin.impl.s8.d((WebView)target, enabled);
                return;
            case 15:
                sh3.b((ViewGroup)target, enabled);
                return;
            case 16:
                com.my.target.t.a((com.my.target.t)target, enabled);
                return;
            case 17:
                ((yads.uk)target).a(enabled);
                return;
            // This branch also catches any unlisted kind, so a wrong kind shows up here as a cast
            // failure.
            default:
                ((com.zmaticoo.sdk.video.exo.audio.v)target).a(enabled);
}

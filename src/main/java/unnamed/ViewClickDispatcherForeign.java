package unnamed;

import com.chartboost.sdk.impl.b9$b;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.material.snackbar.Snackbar;
import com.inmobi.media.S3;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.WatermarkImageButton;
import com.smaato.sdk.nativead.view.RendererHelper;
import com.yandex.div.internal.widget.SelectView;
import com.yandex.div.internal.widget.SwitchView;
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper;
import io.bidmachine.media3.ui.PlayerControlView;
import io.bidmachine.nativead.view.VideoPlayerActivity;

// Foreign cases of ViewClickDispatcher, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ViewClickDispatcherForeign {
    // ViewClickDispatcher, first commit lines 23-24
 * One click listener for many unrelated views. The target must be exactly the type its code's
 * branch casts to, or the click throws ClassCastException.
    // ViewClickDispatcher, first commit lines 37-37
        // Codes 29 and above, and negative codes, all take the default n4 branch.
    // ViewClickDispatcher, first commit lines 41-41
                int defaultState = OutOfDateDialog.DEFAULT_STATE;
    // ViewClickDispatcher, first commit lines 45-55
            case 1:
                OverflowMenuWrapper.a((OverflowMenuWrapper) this.target, view);
                return;
            case 2:
                // This is the bidmachine media3 PlayerControlView. Code 3 uses the androidx one of
                // the same simple name, so the two codes are not interchangeable.
                PlayerControlView.b((PlayerControlView) this.target, view);
                return;
            case 3:
                androidx.media3.ui.PlayerControlView.b((androidx.media3.ui.PlayerControlView) this.target, view);
                return;
    // ViewClickDispatcher, first commit lines 59-59
                CoroutineDispatcher2 dispatcher = CoroutineDefaults.defaultSource;
    // ViewClickDispatcher, first commit lines 63-143
                return;
            case 5:
                // Here the target is a plain Runnable, not a view class.
                RendererHelper.b((Runnable) this.target, view);
                return;
            case 6:
                S3.a((S3) this.target, view);
                return;
            case 7:
                SelectView.b((SelectView) this.target, view);
                return;
            case 8:
                SmaatoSdkViewDelegate.b((SmaatoSdkViewDelegate) this.target, view);
                return;
            case 9:
                Snackbar.b((Snackbar) this.target, view);
                return;
            case 10:
                SoundImageView.b((SoundImageView) this.target, view);
                return;
            case 11:
                StyledPlayerControlView.b((StyledPlayerControlView) this.target, view);
                return;
            case 12:
                SwitchView.a((SwitchView) this.target, view);
                return;
            case 13:
                VideoPlayerActivity.c((VideoPlayerActivity) this.target, view);
                return;
            case 14:
                WatermarkImageButton.a((WatermarkImageButton) this.target, view);
                return;
            case 15:
                io.bidmachine.rendering.internal.view.privacy.b.c((io.bidmachine.rendering.internal.view.privacy.b) this.target, view);
                return;
            case 16:
                com.my.target.b0.a((com.my.target.b0) this.target, view);
                return;
            case 17:
                // The target is cast to va.a although the handler sits on b4, so the creating code
                // must pass a va.a.
                com.my.target.b4.b((com.my.target.va.a) this.target, view);
                return;
            case 18:
                // The handler is on b9$b, but the target must be the outer b9.
                b9$b.a((com.chartboost.sdk.impl.b9) this.target, view);
                return;
            case 19:
                com.my.target.c2.b((com.my.target.c2) this.target, view);
                return;
            case 20:
                com.my.target.ck.a((com.my.target.ck) this.target, view);
                return;
            case 21:
                com.my.target.d5.h((com.my.target.d5) this.target, view);
                return;
            case 22:
                com.my.target.e3.h((com.my.target.e3) this.target, view);
                return;
            case 23:
                com.applovin.impl.f1.f((com.applovin.impl.f1) this.target, view);
                return;
            case 24:
                com.my.target.g.a((com.my.target.g) this.target, view);
                return;
            case 25:
                // The handler is on j1, but the target must be a bf.b.
                com.my.target.j1.b((com.my.target.bf.b) this.target, view);
                return;
            case 26:
                com.my.target.kf.a((com.my.target.kf) this.target, view);
                return;
            case 27:
                com.chartboost.sdk.impl.m8.a((com.chartboost.sdk.impl.m8) this.target, view);
                return;
            case 28:
                com.vungle.ads.internal.ui.view.n.a((com.vungle.ads.internal.ui.view.n) this.target, view);
                return;
            default:
                com.my.target.n4.a((com.my.target.n4) this.target, view);
                return;
}

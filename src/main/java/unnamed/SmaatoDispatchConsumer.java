/*
 * Consumer that applies one of 30 fixed actions to the object handed to accept, with the kind byte
 * from the constructor choosing the action. Actions include handing a DiRegistry to static
 * methods, notifying web-view, element-presenter and video-player listeners, tearing down views,
 * and passing a Consumer to static repository or view-model methods. Each case casts obj to its
 * own type, so pairing a kind with the wrong object gives ClassCastException.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.WebViewHelperUtil;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class SmaatoDispatchConsumer implements Consumer {
    public final byte kind;

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // A null obj becomes NullPointerException in the instance-call cases (1 to 3, 10, 11, 15
        // to 21, 23 to 28 and the default); the static-method cases forward it unchanged.
        switch (this.kind) {
            case 0:
                RichMediaLightModuleInterface.i((DiRegistry) obj);
                return;
            case 1:
                ((RichMediaWebView.Callback) obj).onRenderProcessGone();
                return;
            case 2:
                ((RichMediaWebView.Callback) obj).onError();
                return;
            case 3:
                ((RichMediaWebView.Callback) obj).onWebViewLoaded();
                return;
            case 4:
                // Case 4 hands WebView teardown to the helper instead of destroying the view
                // directly.
                WebViewHelperUtil.resetAndDestroyWebViewSafely((WebView) obj);
                return;
            case 5:
                // Cases 5 and 6 act on a ProgressBar through two different static methods of the
                // browser activity.
                SmaatoSdkBrowserActivity.b((ProgressBar) obj);
                return;
            case 6:
                SmaatoSdkBrowserActivity.i((ProgressBar) obj);
                return;
            case 7:
                // Cases 7 to 9, 12 and 13 take a Consumer instead of a view or listener, and hand
                // it to static repository or view-model methods.
                SmaatoSdkRepository.a((Consumer) obj);
                return;
            case 8:
                SmaatoSdkRepository.f((Consumer) obj);
                return;
            case 9:
                SmaatoSdkRepository.j((Consumer) obj);
                return;
            case 10:
                ((AdContentView) obj).destroy();
                return;
            case 11:
                ((ViewVisibilityObserver) obj).finishObserving();
                return;
            case 12:
                SmaatoSdkViewModel.f((Consumer) obj);
                return;
            case 13:
                SmaatoSdkViewModel.d((Consumer) obj);
                return;
            case 14:
                UbCommonInterface.b((DiRegistry) obj);
                return;
            case 15:
                ((VastElementPresenter.Listener) obj).onRenderProcessGone();
                return;
            case 16:
                ((VastElementPresenter.Listener) obj).onVastElementRendered();
                return;
            case 17:
                ((VastElementPresenter) obj).detachView();
                return;
            case 18:
                ((VastElementPresenter) obj).onConfigurationChanged();
                return;
            case 19:
                ((VastElementPresenter) obj).onContentLoaded();
                return;
            case 20:
                ((VastElementPresenter) obj).onContentStartedToLoad();
                return;
            case 21:
                ((VastElementPresenter) obj).onRenderProcessGone();
                return;
            case 22:
                VastVideoAdPlayerView.a((VideoPlayerView) obj);
                return;
            case 23:
                ((VastVideoPlayer.EventListener) obj).onCompanionShown();
                return;
            case 24:
                ((VastVideoPlayer.EventListener) obj).onUnmute();
                return;
            case 25:
                ((VastVideoPlayer.EventListener) obj).onAdClick();
                return;
            case 26:
                ((VastVideoPlayer.EventListener) obj).onSkipped();
                return;
            case 27:
                ((VastVideoPlayer.EventListener) obj).onMute();
                return;
            case 28:
                ((VastVideoPlayer.EventListener) obj).onPaused();
                return;
            default:
                ((VastVideoPlayer.EventListener) obj).onVideoImpression();
                return;
        }
    }

    public SmaatoDispatchConsumer(byte b) {
        this.kind = b;
    }
}

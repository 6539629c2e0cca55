/*
 * One Consumer type shared by many call sites. The selector byte this$0 picks which static method
 * accept runs, and the two captured objects plus the accepted value become that method's three
 * arguments. The captured pair is fixed at construction, while the third argument arrives with
 * each accept call. One instance can therefore serve repeated deliveries with the same captured
 * context.
 */
package unnamed;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.iab.omid.library.smaato.adsession.media.MediaEvents;
import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker;
import com.smaato.sdk.core.openmeasurement.VideoProps;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.VastBeaconParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConsumerDispatch implements Consumer {
    /**
     * Selector: 0 to 18 pick a named case, and any other byte falls through to the
     * VerificationResourceMapper call.
     */
    public final byte this$0;
    /**
     * Captured argument whose real type depends on the selector, ranging from a parser or view
     * model to a String, List or HashMap.
     */
    public final Object val$session;
    /**
     * Captured argument that, like val$session, is only cast when accept runs.
     */
    public final Object val$rewarded;

    public ConsumerDispatch(Object session, Object rewarded, byte b) {
        this.this$0 = b;
        this.val$session = session;
        this.val$rewarded = rewarded;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // All casts happen in the switch, so a wrong pairing of selector and captured objects
        // fails with ClassCastException on the first accept, not in the constructor; for example,
        // new ConsumerDispatch(parser, list, (byte) 0).accept(e) runs
        // ArrayXmlClassParser.a(parser, list, e).
        byte b = this.this$0;
        Object rewarded = this.val$rewarded;
        Object session = this.val$session;
        switch (b) {
            case 0:
                ArrayXmlClassParser.a((ArrayXmlClassParser) session, (ArrayList) rewarded, (Exception) obj);
                return;
            case 1:
                BannerViewDelegate.e((BannerViewDelegate) session, (AdContentView) rewarded, (BannerView) obj);
                return;
            case 2:
                BannerViewModel.l((BannerViewModel) session, (Consumer) rewarded, (Boolean) obj);
                return;
            case 3:
                BannerViewModel.i((BannerViewModel) session, (BannerError) rewarded, (BannerView) obj);
                return;
            // In cases 4 and 5 the accepted value is the callback that receives the event, and
            // both captured objects are request or response data; note the two cases take the
            // request in different positions.
            case 4:
                BaseWebViewClient.c((WebResourceRequest) session, (WebResourceResponse) rewarded, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 5:
                BaseWebViewClient.b((WebResourceError) session, (WebResourceRequest) rewarded, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 6:
                InterstitialCsmAdLoader.a((InterstitialCsmAdLoader) session, (Network) rewarded, (InterstitialCsmBaseDelegate) obj);
                return;
            case 7:
                OMVideoViewabilityTracker.b((OMVideoViewabilityTracker) session, (VideoProps) rewarded, (MediaEvents) obj);
                return;
            // Case 8 also takes its callback as the accepted value, paired with a captured String
            // and Exception.
            case 8:
                RegistryXmlParser.d((String) session, (Exception) rewarded, (Consumer) obj);
                return;
            // Case 9 is the only case that puts the accepted value first: the EventListener, then
            // the captured notifications object, then the Throwable.
            case 9:
                RewardedAdEventListenerNotifications.f((EventListener) obj, (RewardedAdEventListenerNotifications) session, (Throwable) rewarded);
                return;
            // Cases 6 and 10 share one argument shape, a loader, a Network and an
            // InterstitialCsmBaseDelegate, and differ only in the loader class.
            case 10:
                RewardedCsmAdLoader.c((RewardedCsmAdLoader) session, (Network) rewarded, (InterstitialCsmBaseDelegate) obj);
                return;
            case 11:
                RichMediaAdContentView.b((RichMediaAdContentView) session, (RichMediaWebView) rewarded, (ResizeParams) obj);
                return;
            case 12:
                SmaatoSdkViewDelegate.a((SmaatoSdkViewDelegate) session, (AdContentView) rewarded, (Boolean) obj);
                return;
            case 13:
                SmaatoSdkViewModel.e((SmaatoSdkViewModel) session, (Consumer) rewarded, (Boolean) obj);
                return;
            case 14:
                VastBeaconParser.a((VastBeaconParser) session, (ArrayList) rewarded, (Exception) obj);
                return;
            case 15:
                VastElementPresenterImpl.a((VastElementPresenterImpl) session, (VastElementException) rewarded, (VastElementPresenter.Listener) obj);
                return;
            case 16:
                VastEventTracker.a((VastEventTracker) session, (PlayerState) rewarded, (List) obj);
                return;
            // Cases 17 and 18 both call VerificationParser with a ParseResult as the accepted
            // value; 17 captures a Verification.Builder where 18 captures a List.
            case 17:
                VerificationParser.b((Verification.Builder) session, (List) rewarded, (ParseResult) obj);
                return;
            case 18:
                VerificationParser.g((List) session, (List) rewarded, (ParseResult) obj);
                return;
            // Reached for selector 19 and for any byte outside 0 to 18, including negative ones.
            default:
                VerificationResourceMapper.a((HashMap) session, (Verification) rewarded, (JavaScriptResource) obj);
                return;
        }
    }
}

/*
 * Consumer whose accept performs one of 30 fixed actions on the object it receives, with the kind
 * byte from the constructor choosing the action. The actions fall into groups: handing a
 * DiRegistry to static layer methods, firing a callback on a listener, and driving lifecycle
 * methods of an interstitial delegate. The caller must pass an object of the type the chosen case
 * casts to, or accept throws ClassCastException.
 */
package unnamed;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.FunctionUtils;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

/**
 * Holding only a byte, instances with the same kind behave identically and can be shared.
 */
public final class ModuleDispatchConsumer implements Consumer {
    public final byte kind;

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // A null obj passes every cast but throws NullPointerException in cases that call an
        // instance method on it (1 to 5 and 24 to 27); static-method cases pass null along.
        switch (this.kind) {
            case 0:
                AdParser.b((ParseError) obj);
                return;
            case 1:
                ((BannerView) obj).removeAllViews();
                return;
            case 2:
                ((BaseWebViewClient.WebViewClientCallback) obj).onRenderProcessGone();
                return;
            case 3:
                ((BrowserModel.Callback) obj).onRenderProcessGone();
                return;
            case 4:
                ((BrowserView) obj).closeBrowser();
                return;
            case 5:
                ((ClosableView.OnCloseClickListener) obj).onCloseClick();
                return;
            case 6:
                CompanionParser.a((ParseError) obj);
                return;
            case 7:
                // Cases 7 to 21 and 23 each take a DiRegistry and hand it to a static method of a
                // Di-prefixed layer class. Several kinds can target one class, as 12 and 13 do for
                // one class and 14 to 20 do for another.
                DiAdQualityViolationReporterLayer.b((DiRegistry) obj);
                return;
            case 8:
                DiBrowserLayer.c((DiRegistry) obj);
                return;
            case 9:
                DiDataCollectorLayer.a((DiRegistry) obj);
                return;
            case 10:
                DiDns.c((DiRegistry) obj);
                return;
            case 11:
                DiLocationAware.b((DiRegistry) obj);
                return;
            case 12:
                DiMacros.p((DiRegistry) obj);
                return;
            case 13:
                DiMacros.l((DiRegistry) obj);
                return;
            case 14:
                DiPlayerLayer.d((DiRegistry) obj);
                return;
            case 15:
                DiPlayerLayer.t((DiRegistry) obj);
                return;
            case 16:
                DiPlayerLayer.k((DiRegistry) obj);
                return;
            case 17:
                DiPlayerLayer.f((DiRegistry) obj);
                return;
            case 18:
                DiPlayerLayer.w((DiRegistry) obj);
                return;
            case 19:
                DiPlayerLayer.b((DiRegistry) obj);
                return;
            case 20:
                DiPlayerLayer.e((DiRegistry) obj);
                return;
            case 21:
                DiWebViewLayer.a((DiRegistry) obj);
                return;
            case 22:
                FunctionUtils.b(obj);
                return;
            case 23:
                IahbModuleInterface.a((DiRegistry) obj);
                return;
            case 24:
                ((InterstitialAdBaseDelegate) obj).onActivityResume();
                return;
            case 25:
                ((InterstitialAdBaseDelegate) obj).onCloseClicked();
                return;
            case 26:
                ((InterstitialAdBaseDelegate) obj).onActivityFinishing();
                return;
            case 27:
                ((InterstitialAdBaseDelegate) obj).onActivityPause();
                return;
            case 28:
                // Case 28 and the default pass a Consumer to static methods of the delegate class,
                // and the default also catches every byte outside 0 to 28.
                InterstitialAdBaseDelegate.g((Consumer) obj);
                return;
            default:
                InterstitialAdBaseDelegate.e((Consumer) obj);
                return;
        }
    }

    /**
     * The kind is stored as given, with no range check, because unknown values reach the default
     * case.
     */
    public ModuleDispatchConsumer(byte b) {
        this.kind = b;
    }
}

/*
 * Bundles a one-byte selector with a string so that one Consumer type can stand in for several
 * different two-argument static calls. When accept runs, the stored kind picks the target method,
 * the stored string goes in as the first argument, and the consumed object is cast to the type
 * that method takes. The fields are final, so an instance always makes the same call each time it
 * is accepted.
 */
package unnamed;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final  class ActionConsumer implements Consumer {
    /**
     * Selects the call in accept. Values 0 through 10 each map to one method, and any other value,
     * including 11 or a negative byte, falls to VastElementView.c.
     */
    public final byte kind;
    public final String argument;

    @Override
    public final void accept(Object r) {
        byte kind = this.kind;
        String argument = this.argument;
        switch(kind) {
            case 0:
                BaseWebViewClient.a(argument, (BaseWebViewClient.WebViewClientCallback)r);
                return;
            case 1:
                BaseWebViewClient.e(argument, (BaseWebViewClient.WebViewClientCallback)r);
                return;
            case 2:
                MraidInteractor.m(argument, (MraidInteractor.Callback)r);
                return;
            case 3:
                MraidInteractor.p(argument, (MraidInteractor.Callback)r);
                return;
            case 4:
                MraidInteractor.D(argument, (MraidInteractor.Callback)r);
                return;
            case 5:
                MraidJsMethods.l(argument, (BiConsumer)r);
                return;
            case 6:
                MraidJsMethods.k(argument, (BiConsumer)r);
                return;
            case 7:
                MraidJsMethods.b(argument, (BiConsumer)r);
                return;
            case 8:
                SmaatoSdkBrowserActivity.j(argument, (TextView)r);
                return;
            case 9:
                VastElementPresenterImpl.d(argument, (VastElementPresenter.Listener)r);
                return;
            case 10:
                VastElementView.f(argument, (VastElementPresenter)r);
                // break leaves the switch and the method then ends, which is the same outcome as
                // the return statements in the other cases.
                break;
            default:
                VastElementView.c(argument, (VastElementPresenter)r);
        }

    }

    /**
     * The string comes first and the kind second, the reverse of the field declarations; nothing
     * checks that the two agree.
     */
    public ActionConsumer(String argument, byte kind) {
        this.kind = kind;
        this.argument = argument;
    }

}

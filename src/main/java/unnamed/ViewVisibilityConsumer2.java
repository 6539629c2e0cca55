/*
 * A Consumer that passes the stored boolean and the accepted object to one of three static
 * helpers, chosen by the action byte. Action 0 goes to NetworkStateMonitor.b with a callback, 1
 * goes to SmaatoSdkBrowserActivity.f with a view, and any other value goes to
 * SmaatoSdkBrowserActivity.d with a view.
 */
package unnamed;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewVisibilityConsumer2 implements Consumer {
    public final byte switchingField;
    public final boolean on;

    public ViewVisibilityConsumer2(byte action, boolean on) {
        this.switchingField = action;
        this.on = on;
    }

    @Override
    public final void accept(Object obj) {
        byte action = this.switchingField;
        boolean on = this.on;
        switch (action) {
            case 0:
                NetworkStateMonitor.b(on, (NetworkStateMonitor.Callback) obj);
                return;
            case 1:
                SmaatoSdkBrowserActivity.f((View) obj, on);
                return;
            default:
                SmaatoSdkBrowserActivity.d((View) obj, on);
                return;
        }
    }
}

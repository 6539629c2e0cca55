/*
 * A Consumer with two behaviours, chosen by which constructor was used. The MraidJsBridge form
 * sets kind 0 and passes the bridge, the Uri, the flag and the consumed String to MraidJsBridge.a.
 * The SmaatoSdkViewDelegate form sets kind 1 and passes the delegate, the flag, the stored String
 * and the consumed AdContentView to SmaatoSdkViewDelegate.c.
 */
package unnamed;

import android.net.Uri;

import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsBridge;

public final class ConsumerAction implements Consumer {
    public final byte kind;
    public final boolean flag;
    public final Object target;
    /**
     * Typed as Comparable so it can hold either the Uri or the String, depending on the
     * constructor.
     */
    public final Comparable value;

    public ConsumerAction(SmaatoSdkViewDelegate target, boolean flag, String value) {
        this.kind = 1;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    public ConsumerAction(MraidJsBridge target, Uri value, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void accept(Object object) {
        // Any kind other than 0 takes the delegate path. In that path the consumed object must be
        // an AdContentView, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                MraidJsBridge bridge = (MraidJsBridge) target;
                Uri uri = (Uri) value;
                boolean flag = this.flag;
                MraidJsBridge.a(bridge, uri, flag, (String) object);
                return;
            default:
                Object target = this.target;
                boolean flag2 = this.flag;
                Comparable value = this.value;
                SmaatoSdkViewDelegate.c((SmaatoSdkViewDelegate) target, flag2, (String) value, (AdContentView) object);
                return;
        }
    }
}

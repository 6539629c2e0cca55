/*
 * A Consumer that casts each accepted object to a View and passes it, together with the captured
 * observer, to a static ViewVisibilityObserver method: mode 0 calls c, and any other mode calls a.
 */
package unnamed;

import android.view.View;

import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewVisibilityConsumer implements Consumer {
    public final byte mode;
    public final ViewVisibilityObserver observer;

    @Override
    public final void accept(Object o) {
        byte mode = this.mode;
        ViewVisibilityObserver observer = this.observer;
        // A non-View input throws ClassCastException before either observer method is called.
        View view = (View) o;
        switch (mode) {
            case 0:
                ViewVisibilityObserver.c(observer, view);
                return;
            default:
                ViewVisibilityObserver.a(observer, view);
                return;
        }
    }

    public ViewVisibilityConsumer(ViewVisibilityObserver observer, byte mode) {
        this.mode = mode;
        this.observer = observer;
    }
}

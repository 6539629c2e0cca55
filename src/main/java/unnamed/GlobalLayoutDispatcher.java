/*
 * Listener for a view tree's global layout events. Each event is forwarded to one of five static
 * methods, chosen by a type byte, with the stored target cast to the class that method needs.
 * Android calls onGlobalLayout whenever the layout of the observed tree changes, so the chosen
 * method runs once per layout pass until the listener is removed.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

import com.amazon.aps.ads.util.adview.ApsAdViewBase;
import com.monetization.ads.nativeads.CustomizableMediaView;
import com.yandex.div.core.view2.AccessibilityListDelegate;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final byte type;
    public final Object target;

    public GlobalLayoutDispatcher(Object obj, byte type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        byte b = this.type;
        Object obj = this.target;
        // Types 0 to 3 have their own branches, and any other byte runs the default. A target
        // whose class doesn't match the cast throws ClassCastException.
        switch (b) {
            case 0:
                AccessibilityListDelegate.a((AccessibilityListDelegate) obj);
                return;
            case 1:
                AndroidComposeView.e((AndroidComposeView) obj);
                return;
            case 2:
                ApsAdViewBase.b((ApsAdViewBase) obj);
                return;
            case 3:
                CustomizableMediaView.b((CustomizableMediaView) obj);
                return;
            default:
                com.vungle.ads.internal.ui.view.d.a((com.vungle.ads.internal.ui.view.d) obj);
                return;
        }
    }
}

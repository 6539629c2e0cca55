/*
 * Routes a View long click to one of five handlers chosen by the kind byte, passing along a target
 * object whose required type depends on that kind.
 */
package unnamed;

import android.view.View;

import androidx.core.view.DragStartHelper;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.yandex.div.core.view2.divs.DivActionBinder;

import kotlin.jvm.functions.Function1;

import net.pubnative.lite.sdk.utils.browser.BrowserActivity;

public final class LongClickListener implements View.OnLongClickListener {
    public final Object target;
    public final byte kind;

    public LongClickListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        byte kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 3 go to BrowserActivity, DivActionBinder, DragStartHelper and
        // SmaatoSdkBrowserActivity in that order. Any other value goes to the adview b handler. A
        // target of the wrong type for its kind throws ClassCastException.
        switch (kind) {
            case 0:
                return BrowserActivity.a((BrowserActivity) target, view);
            case 1:
                return DivActionBinder.d((Function1) target, view);
            case 2:
                return ((DragStartHelper) target).onLongClick(view);
            case 3:
                return SmaatoSdkBrowserActivity.a((SmaatoSdkBrowserActivity) target, view);
            default:
                return com.applovin.impl.adview.b.b((com.applovin.impl.adview.b) target, view);
        }
    }
}

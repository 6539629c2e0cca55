/*
 * Wraps a view and a kind byte as a Kotlin Function1. invoke casts its argument to Fi and passes
 * the view and that value to go.a when kind is 0, or to go.b otherwise, returning whatever that
 * call returns.
 */
package unnamed;

import android.view.View;

import com.inmobi.media.Fi;

import kotlin.jvm.functions.Function1;

public final class AdViewInvoker implements Function1 {

    public final byte kind;
    public final View view;

    public AdViewInvoker(View view, byte b) {
        this.kind = b;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        byte b = this.kind;
        View view = this.view;
        Fi fi = (Fi) obj;
        switch (b) {
            case 0:
                return com.inmobi.media.go.a(view, fi);
            // Every kind other than 0 lands here, not only 1.
            default:
                return com.inmobi.media.go.b(view, fi);
        }
    }
}

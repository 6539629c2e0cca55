/*
 * Runnable that defers a call on a disclaimer view. It carries the opener view, position, URL and
 * content strategy captured at construction. Mode 0 calls a with them; any other mode calls b with
 * the same arguments.
 */
package unnamed;

import android.view.View;

import com.zmaticoo.sdk.base.common.view.DisclaimerView;

public final class DisclaimerRunnable implements Runnable {
    public final byte mode;
    public final DisclaimerView disclaimerView;
    public final int disclaimerContentStrategy;
    public final int disclaimerPosition;
    public final String disclaimerUrl;
    public final View opener;

    /**
     * The argument order differs from the field order. The int after the view is the position, and
     * the int after the URL is the content strategy.
     */
    public DisclaimerRunnable(DisclaimerView disclaimerView, View view, int i, String str, int i2, byte b) {
        this.mode = b;
        this.disclaimerView = disclaimerView;
        this.opener = view;
        this.disclaimerPosition = i;
        this.disclaimerUrl = str;
        this.disclaimerContentStrategy = i2;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        // All fields are final, so every run uses the values fixed at construction.
        int i = this.disclaimerContentStrategy;
        String str = this.disclaimerUrl;
        int i2 = this.disclaimerPosition;
        View view = this.opener;
        DisclaimerView disclaimerView = this.disclaimerView;
        switch (b) {
            case 0:
                disclaimerView.a(view, i2, str, i);
                return;
            default:
                disclaimerView.b(view, i2, str, i);
                return;
        }
    }
}

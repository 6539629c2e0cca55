/*
 * A Runnable that hands a WebView and its owning z to one of three static z helpers, chosen by the
 * id byte, once run is called.
 */
package unnamed;

import android.webkit.WebView;

public final class WebViewRunnable implements Runnable {
    public final byte id;
    public final WebView webView;
    public final com.vungle.ads.internal.ui.z owner;

    public WebViewRunnable(com.vungle.ads.internal.ui.z owner, WebView webView, byte b2) {
        this.id = b2;
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final void run() {
        WebView webView = this.webView;
        com.vungle.ads.internal.ui.z owner = this.owner;
        // 0 calls b and 1 calls c; any other id falls through to a, always with the owner first.
        switch (this.id) {
            case 0:
                com.vungle.ads.internal.ui.z.b(owner, webView);
                return;
            case 1:
                com.vungle.ads.internal.ui.z.c(owner, webView);
                return;
            default:
                com.vungle.ads.internal.ui.z.a(owner, webView);
                return;
        }
    }
}

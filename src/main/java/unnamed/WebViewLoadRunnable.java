/*
 * Runnable that passes a stored WebView and URL string to one of two static helpers, chosen by the
 * kind byte.
 */
package unnamed;

import android.webkit.WebView;

public final class WebViewLoadRunnable implements Runnable{
    public final WebView webView;
    public final String url;
    public final byte kind;

    public WebViewLoadRunnable(WebView webView, String url, byte kind) {
        this.kind = kind;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void run() {
        // Kind 0 calls s8.c; every other value calls xk.a.
        switch (kind) {
            case 0:
                com.applovin.impl.s8.c(this.webView, this.url);
                return;
            default:
                com.startapp.sdk.internal.xk.a(this.webView, this.url);
                return;
        }
    }
}

/*
 * Runs one of two web view actions on a browser activity. Mode 0 loads the start URL and updates
 * the displayed address; other modes switch to the bundled offline page.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.WebView;

import com.torbera.commons.BrowserActivity;

public final class WebViewLoadRunnable2 implements Runnable {
    public final byte mode;
    public final BrowserActivity activity;

    public WebViewLoadRunnable2(BrowserActivity browserActivity, byte b) {
        this.mode = b;
        this.activity = browserActivity;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        BrowserActivity browserActivity = this.activity;
        switch (b) {
            case 0:
                WebView webView = browserActivity.mWebView;
                // mWebView must be set before this runs; if it is null, Kotlin's
                // uninitialized-property exception is thrown, and the throw null after it is never
                // reached.
                if (webView != null) {
                    webView.loadUrl(browserActivity.startUrl);
                    browserActivity.updateUrl(browserActivity.startUrl);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            default:
                WebView webView2 = browserActivity.mWebView;
                if (webView2 != null) {
                    // The offline page is loaded only when the web view already has a URL; with no
                    // URL, nothing happens.
                    if (webView2.getUrl() != null) {
                        // The field is read again here, so it is checked for null a second time.
                        WebView webView3 = browserActivity.mWebView;
                        if (webView3 != null) {
                            webView3.loadUrl("file:///android_asset/offline.html");
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
        }
    }
}

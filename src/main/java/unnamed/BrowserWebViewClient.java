/*
 * A WebView client for BrowserActivity. It shows the activity's progress bar while a page loads
 * and the divider once loading ends, and it replaces the page with a bundled offline page when a
 * load fails. Link navigations are loaded directly into the WebView, and URLs that are not http(s)
 * go through URLUtil.guessUrl first. The activity's displayed URL is updated for every URL except
 * the offline page. If the renderer process dies, the view is removed and destroyed and the
 * activity is finished so the app process keeps running.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbera.commons.BrowserActivity;

public final class BrowserWebViewClient extends WebViewClient {
    public final BrowserActivity activity;

    public BrowserWebViewClient(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    /**
     * Hides the progress bar (GONE) and shows the divider (VISIBLE). Throws if either view has not
     * yet been assigned on the activity.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        BrowserActivity browserActivity = this.activity;
        View view = browserActivity.mProgressBar;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            throw null;
        }
        view.setVisibility(8);
        View view2 = browserActivity.mDivider;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDivider");
            throw null;
        }
        view2.setVisibility(0);
    }

    /**
     * The reverse of onPageFinished: while a page loads, the progress bar is visible and the
     * divider is removed from the layout.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        BrowserActivity browserActivity = this.activity;
        View view = browserActivity.mProgressBar;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgressBar");
            throw null;
        }
        view.setVisibility(0);
        View view2 = browserActivity.mDivider;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDivider");
            throw null;
        }
        view2.setVisibility(8);
    }

    /**
     * Any load error replaces the current content with the bundled offline page, whatever the
     * error code or failing URL.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebView webView = this.activity.mWebView;
        if (webView != null) {
            webView.loadUrl("file:///android_asset/offline.html");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    /**
     * Returning true tells the WebView the renderer loss was handled. The didCrash detail is read
     * only on API 26 and later; on older versions it is logged as false.
     */
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        Log.w("BrowserActivity", "WebView renderer gone (didCrash=" + (Build.VERSION.SDK_INT >= 26 && renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash()) + "); destroying the view and keeping the app alive");
        ViewGroup viewGroup = null;
        try {
            if (webView != null) {
                ViewParent viewParent = webView.getParent();
                if (viewParent instanceof ViewGroup) {
                    viewGroup = (ViewGroup) viewParent;
                }
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                webView.destroy();
            }
        } catch (Throwable ignored) {
            // Best-effort cleanup of the dead renderer's view.
        }
        // Each cleanup step catches its own exceptions, so a failure while destroying the view
        // does not stop the activity from finishing.
        Activity hostActivity = this.activity;
        try {
            hostActivity.finish();
        } catch (Throwable ignored) {
            // The activity may already be finishing.
        }
        return true;
    }

    /**
     * Used by newer WebView versions. A URL that is not http(s) is rewritten by guessUrl before
     * loading, but updateUrl receives the request's own URL string, not the rewritten one.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = null;
        if ((webResourceRequest != null ? webResourceRequest.getUrl() : null) != null) {
            url = webResourceRequest.getUrl().toString();
        }
        if (url != null) {
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                String guessUrl = URLUtil.guessUrl(url);
                guessUrl.getClass();
                url = guessUrl;
            }
            if (webView != null) {
                webView.loadUrl(url);
            }
            // The check uses the original request URL, so loading the offline page never
            // overwrites the activity's displayed URL.
            if (!Intrinsics.areEqual(webResourceRequest.getUrl().toString(), "file:///android_asset/offline.html")) {
                String requestUrl = webResourceRequest.getUrl().toString();
                requestUrl.getClass();
                activity.updateUrl(requestUrl);
            }
        }
        // Returning true when the URL was loaded here keeps the WebView from loading the request
        // a second time.
        return url != null && webView != null;
    }

    /**
     * The same flow for the older string-based callback, except that the offline check and
     * updateUrl use the URL after any guessUrl rewrite.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null) {
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                String guessUrl = URLUtil.guessUrl(url);
                guessUrl.getClass();
                url = guessUrl;
            }
            if (webView != null) {
                webView.loadUrl(url);
            }
            if (!url.equals("file:///android_asset/offline.html")) {
                activity.updateUrl(url);
            }
        }
        return url != null && webView != null;
    }
}

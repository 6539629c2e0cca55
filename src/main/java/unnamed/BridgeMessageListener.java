/*
 * Forwards web messages posted from a WebView's JavaScript to a WebViewBridgeInterface, with one
 * class serving two roles picked by a byte tag fixed at construction. Tag 0 sends each message to
 * the bridge's invocation handler, and any other value sends it to the callback handler.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import org.json.JSONException;

public final class BridgeMessageListener implements WebViewCompat.WebMessageListener {
    /**
     * Role tag: 0 selects invocations, any other value selects callbacks; it is final, so a
     * listener keeps one role for its whole life.
     */
    public final byte kind;
    public final WebViewBridgeInterface bridge;

    public BridgeMessageListener(WebViewBridgeInterface webViewBridgeInterface, byte b) {
        this.kind = b;
        this.bridge = webViewBridgeInterface;
    }

    @Override
    public final void onPostMessage(WebView webView, WebMessageCompat webMessageCompat, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        // Message, origin, frame flag and reply proxy pass through unchanged. A JSONException from
        // the bridge reaches the caller wrapped in a RuntimeException.
        try {
            switch (this.kind) {
                case 0:
                    this.bridge.onHandleInvocation(webView, webMessageCompat, sourceOrigin, isMainFrame, replyProxy);
                    break;
                default:
                    this.bridge.onHandleCallback(webView, webMessageCompat, sourceOrigin, isMainFrame, replyProxy);
                    break;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}

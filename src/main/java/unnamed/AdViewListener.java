/*
 * Callbacks for an MRAID ad container's lifecycle. Every method receives the container, the
 * failure and expiry variants add an MraidError, and the browser and video requests add the URL.
 */
package unnamed;

public interface AdViewListener {
    void onClose(MraidAdContainer container);
    void onExpand(MraidAdContainer container);
    void onExpired(MraidAdContainer container, MraidError reason);
    void onLoadFailed(MraidAdContainer container, MraidError error);
    void onLoaded(MraidAdContainer container);
    void onOpenBrowser(MraidAdContainer container, String url, OpenBrowserCallback reason);
    void onPlayVideo(MraidAdContainer container, String url);
    void onShowFailed(MraidAdContainer container, MraidError error);
    void onShown(MraidAdContainer container);
}

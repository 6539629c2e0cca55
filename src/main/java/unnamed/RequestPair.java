/*
 * Immutable holder pairing an OkHttp request with the CacheEntry passed alongside it.
 */
package unnamed;

import okhttp3.Request;

public final class RequestPair {
    public final Request request;
    public final CacheEntry callback;

    public RequestPair(Request request, CacheEntry jspcallResponseHandler) {
        this.request = request;
        this.callback = jspcallResponseHandler;
    }
}

/*
 * HTTP response built in one of two ways: from raw response data with a streamed body (kind 0), or
 * by copying the metadata of an existing exchange and holding the body as a byte array (kind 1).
 * Every getter returns the stored field. Kind changes only getContent, which returns the stored
 * source for kind 0 and wraps the bytes into a new source for kind 1.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class HttpResponse extends HttpExchange {
    public final CoroutineContext context;
    public final ContextHolder request;
    public final byte kind;
    public final HttpStatusCode sender;
    public final ProtocolVersion handler;
    public final GmtDate sink;
    public final GmtDate source;
    public final Headers headers;
    public final Object content;

    public HttpResponse(ContextHolder request, HttpResponseData responseData) {
        super();
        this.kind = 0;
        this.request = request;
        this.context = responseData.callContext;
        this.sender = responseData.statusCode;
        this.handler = responseData.version;
        this.sink = responseData.requestTime;
        this.source = responseData.responseTime;
        Object content = responseData.body;
        ByteSource2 byteSource = null;
        // The body is kept only if it is already a ByteSource2; any other body, null included, is
        // replaced by Sentinels.nullInstance, so the cast in getContent for kind 0 cannot fail.
        if (content instanceof ByteSource2) {
            byteSource = (ByteSource2) content;
        }

        if (byteSource == null) {
            byteSource = Sentinels.nullInstance;
        }

        this.content = byteSource;
        this.headers = responseData.headers;
    }

    /**
     * Status, version, both times, headers and context are read from the exchange once, here. The
     * byte array is stored as given and wrapped again on every getContent call.
     */
    public HttpResponse(ByteArrayRequest request, byte[] bodyBytes, HttpExchange exchange) {
        super();
        this.kind = 1;
        this.request = request;
        this.content = bodyBytes;
        this.sender = exchange.getStatus();
        this.handler = exchange.getVersion();
        this.sink = exchange.getRequestTime();
        this.source = exchange.getResponseTime();
        this.headers = exchange.getHeaders();
        this.context = exchange.getCoroutineContext();
    }

    @Override
    public final ContextHolder getCall() {
        byte b = kind;
        ContextHolder request = this.request;
        switch (b) {
            case 0:
                break;
            default:
                // The cast leaves the value unchanged, so both kinds return the stored request.
                request = (ByteArrayRequest) request;
                break;
        }
        return request;
    }

    @Override
    public final ByteSource2 getContent() {
        byte kind = this.kind;
        Object content = this.content;
        switch (kind) {
            case 0:
                return (ByteSource2) content;
            default:
                // Each call wraps the same array anew through GeneralUtils.wrapBytes rather than
                // reusing an earlier wrapper.
                return GeneralUtils.wrapBytes((byte[]) content);
        }
    }

    @Override
    public final GmtDate getRequestTime() {
        switch (this.kind) {
            case 0:
                return this.sink;
            default:
                return this.sink;
        }
    }

    @Override
    public final GmtDate getResponseTime() {
        byte kind = this.kind;
        return this.source;
    }

    @Override
    public final HttpStatusCode getStatus() {
        byte kind = this.kind;
        return this.sender;
    }

    @Override
    public final ProtocolVersion getVersion() {
        byte kind = this.kind;
        return this.handler;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        switch (this.kind) {
            case 0:
                return this.context;
            default:
                return this.context;
        }
    }

    @Override
    public final Headers getHeaders() {
        byte kind = this.kind;
        Headers headers = this.headers;
        switch (kind) {
            case 0:
                return (HttpHeaders) headers;
            default:
                return headers;
        }
    }
}

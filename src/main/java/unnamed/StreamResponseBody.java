/*
 * Response body that reports a length and a media type and hands out its content as a
 * BufferedSource2. Each of its two constructors fixes kind, reads Content-Length from a
 * RequestConfigBuilder's headers, and defaults the media type to DefaultMediaType.INSTANCE. With
 * kind 0 the payload itself is returned as the source; with kind 1 it is an InputStream wrapped
 * into an UnZipStreamer on IoDispatcher.shared.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

public final class StreamResponseBody extends fk1 {
    public final MediaType2 contentType;
    public final byte kind;
    public final Object payload;
    public final Long contentLength;

    /**
     * Kind 0 takes its headers from scopeHandler.scopeValue, which must be a RequestConfigBuilder
     * or the cast throws.
     */
    public StreamResponseBody(ScopeHandler scopeHandler, MediaType2 mediaType2, Object payload) {
        this.kind = (byte) 0;
        this.payload = payload;
        List list = HopByHopHeaders.HOP_BY_HOP_HEADERS;
        String first = ((RequestConfigBuilder) scopeHandler.scopeValue).headers.getFirst("Content-Length");
        // A missing header gives null and a value such as "1024" gives 1024L. A non-numeric value
        // makes Long.parseLong throw NumberFormatException out of the constructor.
        this.contentLength = first != null ? Long.valueOf(Long.parseLong(first)) : null;
        this.contentType = mediaType2 == null ? DefaultMediaType.INSTANCE : mediaType2;
    }

    /**
     * Both a() and b() return the same field for either kind.
     */
    @Override
    public final Long a() {
        switch (this.kind) {
            case 0:
                return this.contentLength;
            default:
                return this.contentLength;
        }
    }

    @Override
    public final MediaType2 b() {
        switch (this.kind) {
            case 0:
                return this.contentType;
            default:
                return this.contentType;
        }
    }

    public final BufferedSource2 createSource() {
        byte b10 = this.kind;
        Object obj = this.payload;
        switch (b10) {
            case 0:
                // Kind 0 expects payload to already be a BufferedSource2; any other type fails
                // here with ClassCastException.
                return (BufferedSource2) obj;
            default:
                InputStream inputStream = (InputStream) obj;
                IoDispatcher ioDispatcher = IoDispatcher.shared;
                return new UnZipStreamer(new InputStreamSource(inputStream), ioDispatcher);
        }
    }

    public StreamResponseBody(RequestConfigBuilder requestConfigBuilder, MediaType2 mediaType2, Object payload) {
        this.kind = (byte) 1;
        this.payload = payload;
        List list = HopByHopHeaders.HOP_BY_HOP_HEADERS;
        String first = requestConfigBuilder.headers.getFirst("Content-Length");
        this.contentLength = first != null ? Long.valueOf(Long.parseLong(first)) : null;
        this.contentType = mediaType2 == null ? DefaultMediaType.INSTANCE : mediaType2;
    }
}

/*
 * Holds the cache-relevant metadata of an HTTP response: when the request was sent, when the
 * response arrived, whether a TLS handshake occurred, and its headers. It is built either from a
 * live OkHttp Response or by reading a line-based text record from a BufferedSource. writeTo emits
 * that same record as four decimal lines followed by one "name: value" line per header, so the
 * source constructor can read back what writeTo wrote. Both constructors first create the two Lazy
 * fields around HeaderParser objects tagged 0 and 1 that receive this entry.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

import kotlin.Lazy;

import okhttp3.Headers;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;

public final class CacheEntry {
    public final Lazy cacheControl;
    public final Lazy contentType;
    public final boolean isTls;
    public final Headers headers;
    public final long receivedResponseMillis;
    public final long sentRequestMillis;

    public CacheEntry(Response response) {
        Lazy cacheControlLazy = FatWriter.createLazy(LazyMode.NONE, new HeaderParser(this, (byte) 0));
        this.cacheControl = cacheControlLazy;
        Lazy contentTypeLazy = FatWriter.createLazy(LazyMode.NONE, new HeaderParser(this, (byte) 1));
        this.contentType = contentTypeLazy;
        this.sentRequestMillis = response.sentRequestAtMillis();
        this.receivedResponseMillis = response.receivedResponseAtMillis();
        // TLS is recorded as true whenever the response carries a handshake of any kind.
        this.isTls = response.handshake() != null;
        this.headers = response.headers();
    }

    public CacheEntry(BufferedSource source) {
        try {
            Lazy cacheControlLazy = FatWriter.createLazy(LazyMode.NONE, new HeaderParser(this, (byte) 0));
            this.cacheControl = cacheControlLazy;
            Lazy contentTypeLazy = FatWriter.createLazy(LazyMode.NONE, new HeaderParser(this, (byte) 1));
            this.contentType = contentTypeLazy;
            this.sentRequestMillis = Long.parseLong(source.readUtf8LineStrict());
            this.receivedResponseMillis = Long.parseLong(source.readUtf8LineStrict());
            boolean tls = true;
            // Any stored value of zero or below means no TLS; writeTo only ever writes 1 or 0.
            if (Integer.parseInt(source.readUtf8LineStrict()) <= 0) {
                tls = false;
            }
            this.isTls = tls;
            // The count line tells the loop exactly how many header lines follow.
            int headerCount = Integer.parseInt(source.readUtf8LineStrict());
            Headers.Builder builder = new Headers.Builder();
            for (int i = 0; i < headerCount; i++) {
                String line = source.readUtf8LineStrict();
                Bitmap.Config config = CommonUtils2.defaultBitmapConfig;
                // The first colon splits the line: "Content-Type: text/html" gives the trimmed
                // name "Content-Type" and the value " text/html", passed with its leading space as
                // writeTo wrote it.
                int colonIndex = StringExtensions.indexOf(line, ':', 0, 6);
                if (colonIndex != -1) {
                    builder.addUnsafeNonAscii(StringExtensions.trim(line.substring(0, colonIndex)).toString(), line.substring(colonIndex + 1));
                } else {
                    // A header line without any colon aborts the whole read with
                    // IllegalArgumentException.
                    TypedDispatcher2.throwIllegalArgument("Unexpected header: ".concat(line));
                    // Never reached, because the helper always throws; it tells Java that this
                    // branch ends here.
                    throw null;
                }
            }
            this.headers = builder.build();
        } catch (Throwable thrown) {
            // Any failure, such as an IOException from the source or a NumberFormatException from
            // a bad count line, is rethrown with its original type even though the constructor
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    public final void writeTo(BufferedSink sink) throws IOException {
        // Byte 10 is a newline, which ends each value so readUtf8LineStrict can read it back as
        // one line.
        sink.writeDecimalLong(this.sentRequestMillis).writeByte(10);
        sink.writeDecimalLong(this.receivedResponseMillis).writeByte(10);
        sink.writeDecimalLong(this.isTls ? 1L : 0L).writeByte(10);
        Headers headers = this.headers;
        // The count is written before the header lines, matching the order in which the reading
        // constructor consumes them.
        sink.writeDecimalLong(headers.size()).writeByte(10);
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeByte(10);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

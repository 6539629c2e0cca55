/*
 * Lazily derives a value from a cached entry's headers: index 0 yields the parsed Cache-Control,
 * and any other index yields the Content-Type as an OkHttp MediaType.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import okhttp3.CacheControl;
import okhttp3.MediaType;

public final class HeaderParser extends BaseLambda implements Function0 {

    public final byte index;

    public final CacheEntry source;

    public HeaderParser(CacheEntry source, byte index) {
        super(0);
        this.index = index;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        byte i = this.index;
        CacheEntry s = this.source;
        switch (i) {
            case 0:
                return CacheControl.Companion.parse(s.headers);
            default:
                String str = s.headers.get("Content-Type");
                // Without a Content-Type header the result is null rather than an exception.
                return str != null ? MediaType.Companion.parse(str) : null;
        }
    }
}

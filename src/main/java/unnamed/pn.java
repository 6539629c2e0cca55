package unnamed;

import java.nio.charset.Charset;

/** Kotlin's Charsets under its short name: a is UTF-8, e is US-ASCII (the fields in Charsets' order). */
public final class pn {
    private pn() {
    }

    public static final Charset a = kotlin.text.Charsets.UTF_8;
    public static final Charset e = kotlin.text.Charsets.US_ASCII;
}

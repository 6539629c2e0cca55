package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Kotlin's charsets (kotlin.text.Charsets) under the names that the callers use; DEFAULT is Kotlin's default, UTF-8. */
public final class TextCharsets {
    public static final Charset DEFAULT = Charsets.UTF_8;
    public static final Charset UTF_8 = Charsets.UTF_8;
    public static final Charset US_ASCII = Charsets.US_ASCII;

    private TextCharsets() {
    }
}

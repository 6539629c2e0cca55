package unnamed;

import java.nio.charset.Charset;

/** Kotlin's Charsets under its short name: a is UTF-8. */
public final class pn {
    private pn() {
    }

    public static final Charset a = kotlin.text.Charsets.UTF_8;
}

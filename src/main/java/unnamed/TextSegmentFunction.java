/*
 * Three-argument function over a string and a start and end index that calls one of four
 * AnnotatedStringKt helpers with the stored LocaleList: kind 0 calls e, 1 calls a, 2 calls d, and
 * any other kind calls b.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function3;

public final class TextSegmentFunction implements Function3 {
    public final byte kind;
    public final LocaleList locales;

    public TextSegmentFunction(LocaleList locales, byte kind) {
        this.kind = kind;
        this.locales = locales;
    }

    @Override
    public final Object invoke(Object text, Object startIndex, Object endIndex) {
        byte kind = this.kind;
        String text2 = (String) text;
        // Both indices arrive boxed and are unboxed here, so a null or non-Integer value throws
        // before the helper runs.
        int segmentStart = ((Integer) startIndex).intValue();
        int segmentEnd = ((Integer) endIndex).intValue();
        LocaleList locales = this.locales;
        switch (kind) {
            case 0:
                return AnnotatedStringKt.e(locales, text2, segmentStart, segmentEnd);
            case 1:
                return AnnotatedStringKt.a(locales, text2, segmentStart, segmentEnd);
            case 2:
                return AnnotatedStringKt.d(locales, text2, segmentStart, segmentEnd);
            default:
                return AnnotatedStringKt.b(locales, text2, segmentStart, segmentEnd);
        }
    }
}

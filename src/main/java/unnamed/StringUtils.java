package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions (kotlin.text.StringsKt) under the names and argument orders that the
 * decompiled callers use. A trailing int is the defaults mask of the $default form.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static CharSequence trimString(String text) {
        return StringsKt.trim(text);
    }

    public static String trimChar(String text, char c) {
        return StringsKt.trim(text, new char[]{c});
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** indexOf$default with start index and ignoreCase left default (mask 6). */
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }

    public static String dropLast(int n, String text) {
        return StringsKt.dropLast(text, n);
    }

    public static String truncate(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static String substringAfterLast(String text, String delimiter, String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean textEquals(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Integer parseInt(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long parseLong(String text) {
        return StringsKt.toLongOrNull(text);
    }
}

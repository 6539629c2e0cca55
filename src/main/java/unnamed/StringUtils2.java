package unnamed;

import android.util.Log;

/**
 * The string-building helpers that the compiler outlined from the callers (a + b + c, a
 * StringBuilder started with several parts) and the "prefix + message" error log.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder builderOf(Object... parts) {
        return newBuilder(parts);
    }

    public static String concat(Object... parts) {
        return newBuilder(parts).toString();
    }

    public static String concat3(Object a, Object b, Object c) {
        return newBuilder(a, b, c).toString();
    }

    public static String concat5(Object a, Object b, Object c, Object d, Object e) {
        return newBuilder(a, b, c, d, e).toString();
    }

    public static String join(Object a, Object separator, Object b) {
        return newBuilder(a, separator, b).toString();
    }

    public static String joinWith(Object a, Object separator, Object b) {
        return newBuilder(a, separator, b).toString();
    }

    /** prefix followed by the value. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concatInt(int value, String prefix) {
        return prefix + value;
    }

    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String formatWithPrefix(int value, String prefix) {
        return prefix + value;
    }

    /** head, then the value, then the suffix. */
    public static String concatLong(long value, String suffix, Object head) {
        return head + String.valueOf(value) + suffix;
    }

    public static String appendTail(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    public static void logError(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    public static void log(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }
}

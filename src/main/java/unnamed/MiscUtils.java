/*
 * Static string and logging helpers. Most concatenate their arguments through a StringBuilder, two
 * log through android.util.Log, one builds a KeyNotFoundException and one fills a HashMap.
 */
package unnamed;


import android.util.Log;

import androidx.savedstate.SavedStateReaderKt;


import java.util.HashMap;



public abstract class MiscUtils {
    /**
     * Logs d followed by e at error level with throwable attached, then hands the separate
     * rethrowable to CrashReporter.report; this method has no throw statement of its own.
     */
    public static void logErrorAndRethrow(String d, String e, String tag, Throwable throwable, Throwable rethrowable) {
        final StringBuilder builder = new StringBuilder(d);
        builder.append(e);
        Log.e(tag, builder.toString(), throwable);
        CrashReporter.report(rethrowable);
    }

    /**
     * The message is s followed by n, e.g. s="retry " and n=3 give "retry 3".
     */
    public static void logWarning(int n, String s, String tag) {
        final StringBuilder builder = new StringBuilder(s);
        builder.append(n);
        android.util.Log.w(tag, builder.toString());
    }


    /**
     * Returns min(n3, n+n2) minus n4, e.g. n=10, n2=5, n3=12, n4=2 gives min(12,15)-2 = 10; n+n2
     * wraps on int overflow and can then become the smaller value.
     */
    public static int clampedOffset(final int n, final int n2, final int n3, final int n4) {
        return Math.min(n3, n + n2) - n4;
    }

    /**
     * Appends s, n, s2, n2 to the caller's builder and returns nothing; buildString does the same
     * and also returns the builder's whole text, including anything already in it.
     */
    public static void appendSize(final int n, final int n2, final String s, final String s2, final StringBuilder sb) {
        sb.append(s);
        sb.append(n);
        sb.append(s2);
        sb.append(n2);
    }


    public static String buildString(final int n, final int n2, final String s, final String s2, final StringBuilder sb) {
        sb.append(s);
        sb.append(n);
        sb.append(s2);
        sb.append(n2);
        return sb.toString();
    }

    /**
     * s is only null-checked, since getClass throws NullPointerException on null, and is not part
     * of the result, which is s2+s3+s4.
     */
    public static String concatThree(final String s, final String s2, final String s3, final String s4) {
        s.getClass();
        final StringBuilder sb = new StringBuilder(s2);
        sb.append(s3);
        sb.append(s4);
        return sb.toString();
    }

    /**
     * Result is s followed by the string form of o; the final toString on a String returns it
     * unchanged.
     */
    public static String objectToString(final Object o, final String s) {
        return new StringBuilder(s).append(o).toString().toString();
    }


    public static String concatWithMiddle(final String s, final Object o, final String s2) {
        return new StringBuilder(s).append(o).append(s2).toString();
    }

    /**
     * Appends to the caller's builder, so the returned string includes whatever sb already held.
     */
    public static String appendToBuilder(final StringBuilder sb, final Object o, final String s) {
        sb.append(o);
        sb.append(s);
        return sb.toString();
    }


    public static void appendLong(final StringBuilder sb, final String s, final long n, final String s2) {
        sb.append(s);
        sb.append(n);
        sb.append(s2);
    }

    public static String concatLong(final long n, final String s, final String s2) {
        return new StringBuilder(s).append(n).append(s2).toString();
    }

    /**
     * n is the builder's initial capacity, not text, so the builder holds only s+s2+s3.
     */
    public static StringBuilder newBuilder(final int n, final String s, final String s2, final String s3) {
        return new StringBuilder(n).append(s).append(s2).append(s3);
    }

    /**
     * Order is s, n, s2, n2, e.g. s="a", n=5, s2="b", n2=7 gives "a5b7".
     */
    public static StringBuilder newBuilderWithLong(final long n, final String s, final String s2, final int n2) {
        return new StringBuilder(s).append(n).append(s2).append(n2);
    }

    /**
     * keyOrValueNotFoundError is called first; if it returns, a message-less KeyNotFoundException
     * is handed back for the caller to throw.
     */
    public static KeyNotFoundException keyNotFound(final String s) {
        SavedStateReaderKt.keyOrValueNotFoundError(s);
        return new KeyNotFoundException();
    }

    /**
     * n is stored as the given Integer, null included, while n2 is boxed; if s equals s2 the
     * second put replaces the first.
     */
    public static void putTwoEntries(final HashMap map, final String s, final Integer n, final int n2, final String s2) {
        map.put(s, n);
        map.put(s2, Integer.valueOf(n2));
    }


}

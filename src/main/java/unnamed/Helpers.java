/*
 * Static helpers for small integer arithmetic, string concatenation into new or caller-supplied
 * StringBuilders, protobuf size accounting, an unmodifiable list copy and Android logging of built
 * messages. The methods share no state. The ones that take a StringBuilder append to the caller's
 * builder rather than to a copy.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Helpers {
    /**
     * Computes c minus a times b plus d, so a=2, b=3, c=10, d=1 gives 5. The product wraps
     * silently on int overflow.
     */
    public static int adjustedIndex(int a, int b, int c, int d) {
        return c - (a * b) + d;
    }

    public static int scaleRounded(float a, float b, float c) {
        // Divides in float, scales, then rounds with Math.round: a=1, b=3, c=10 gives 3.33, which
        // rounds to 3. With b=0, a positive a gives Integer.MAX_VALUE and 0/0 gives 0.
        return Math.round((a / b) * c);
    }

    public static int totalSize(int n, int fixedOverhead, int variableContent, int headerSize) {
        // Adds the varint length of n to the other sizes. Any n from 0 to 127 takes one byte, so
        // n=5 with 2, 10 and 3 gives 16, while a negative n counts as five bytes.
        return CodedOutputStream.computeUInt32SizeNoTag(n) + fixedOverhead + variableContent + headerSize;
    }

    public static int combinedHash(ImmutableList list, int m, int p) {
        // The list's hash is offset by m and then multiplied by p, wrapping on overflow.
        return (list.hashCode() + m) * p;
    }

    public static String textThenInt(int n, String text) {
        // The number follows the text, so (7, "id") gives "id7".
        return new StringBuilder(text).append(n).toString();
    }

    public static String joinWithInt(int n, String prefix, String suffix, String middle) {
        // The output order is prefix, n, suffix, middle, which differs from the parameter order.
        return new StringBuilder(prefix).append(n).append(suffix).append(middle).toString();
    }

    public static String textThenLong(long n, String text) {
        return new StringBuilder(text).append(n).toString();
    }

    /**
     * Mutates the caller's builder and returns its whole content, including anything it held
     * before the call.
     */
    public static String appendLongAndText(long n, String text, StringBuilder sb) {
        sb.append(n);
        sb.append(text);
        return sb.toString();
    }

    public static String concatLongChar(String prefix, long n, char ch) {
        return new StringBuilder(prefix).append(n).append(ch).toString();
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * Works like appendLongAndText but takes an int, and the builder keeps the appended text after
     * the call.
     */
    public static String appendIntThenText(StringBuilder sb, String text, int n) {
        sb.append(n);
        sb.append(text);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending.
     */
    public static StringBuilder buildIntBetween(int n, String prefix, String suffix) {
        return new StringBuilder(prefix).append(n).append(suffix);
    }

    public static StringBuilder buildMixed(String p, int a, String m, int b, String s) {
        return new StringBuilder(p).append(a).append(m).append(b).append(s);
    }

    public static StringBuilder buildPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static List unmodifiableCopy(List source) {
        // Copies the list first, so later changes to source do not show through, and the returned
        // view rejects modification.
        return Collections.unmodifiableList(new ArrayList(source));
    }

    public static void logWarningWithValue(int n, String text, String tag) {
        // Logs through the media3 Log wrapper, with the tag first and the number appended to the
        // text.
        androidx.media3.common.util.Log.w(tag, new StringBuilder(text).append(n).toString());
    }

    /**
     * Appends a, b, n, then c and returns nothing, so the result must be read from sb.
     */
    public static void appendTextsAndInt(int n, String a, String b, String c, StringBuilder sb) {
        sb.append(a);
        sb.append(b);
        sb.append(n);
        sb.append(c);
    }

    public static void warnConcat(String a, String b, String tag) {
        android.util.Log.w(tag, new StringBuilder(a).append(b).toString());
    }

    public static int scaledPlus(int value, int rate, int pivot, int rangeMin) {
        // Integer division truncates before scaling, so value=7, rate=2, pivot=3, rangeMin=1 gives
        // 3*3+1 = 10. A rate of 0 throws ArithmeticException.
        return (value / rate) * pivot + rangeMin;
    }

    public static void logErrorConcat(String a, String b, String tag) {
        android.util.Log.e(tag, new StringBuilder(a).append(b).toString());
    }

    public static int subtractSumProduct(int a, int b, int c, int base) {
        // Computes base minus (a+b) times c, so a=1, b=2, c=3, base=20 gives 11.
        return base - (a + b) * c;
    }
}

/*
 * Static helpers that build strings around regex matches, build small lists and maps, and create
 * shape drawables and RelativeLayout parameters. Each method uses only its arguments and keeps no
 * state.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public abstract class CommonUtils {
    /**
     * Appends str from i2 to i characters before the match end. Example: i2 = 0, end = 5, i = 1
     * gives str[0..4). The matcher must hold a current match.
     */
    public static void appendUpToMatchEnd(Matcher matcher, int i, String str, int i2, StringBuilder appendTo) {
        appendTo.append(str.substring(i2, matcher.end() - i));
    }

    /**
     * Writes group i, then insert, then the part of str after the match.
     */
    public static void appendGroupReplacement(Matcher matcher, int i, StringBuilder appendTo, String insert, String str) {
        appendTo.append(matcher.group(i));
        appendTo.append(insert);
        appendTo.append(str.substring(matcher.end()));
    }

    /**
     * Keeps the text from i through the end of the match, puts replacement right after it, then
     * adds the rest of str.
     */
    public static void appendReplacementAround(Matcher matcher, String str, int i, StringBuilder target, String replacement) {
        target.append(str.substring(i, matcher.end()));
        target.append(replacement);
        target.append(str.substring(matcher.end()));
    }

    /**
     * Example: size 4, offset 2, offset2 1 gives 9. The int is not checked for overflow.
     */
    public static int computeIndex(int offset, Collection collection, int offset2) {
        return (collection.size() * offset) + offset2;
    }

    public static GradientDrawable createShapeDrawable(int shape) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);
        return gradientDrawable;
    }

    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(rule);
        return layoutParams;
    }

    /**
     * The order is prefix, middle, suffix, and then i last, even though i is the first parameter.
     */
    public static String buildString(int i, String prefix, String middle, String suffix) {
        StringBuilder messageBuilder = new StringBuilder(prefix);
        messageBuilder.append(middle);
        messageBuilder.append(suffix);
        messageBuilder.append(i);
        return messageBuilder.toString();
    }

    public static String appendErrorMessage(Exception e, StringBuilder messageBuilder) {
        messageBuilder.append(e.getMessage());
        return messageBuilder.toString();
    }

    /**
     * Uses the runtime class. Example: an Integer gives "java.lang.Integer" followed by suffix.
     */
    public static String classNameWith(Number number, String suffix) {
        return number.getClass().getName().concat(suffix);
    }

    public static String appendThrowable(String str, Throwable th) {
        return new StringBuilder(str).append(th).toString();
    }

    public static String appendCharSequence(StringBuilder sb, String s, char c) {
        sb.append(s);
        sb.append(c);
        return sb.toString();
    }

    /**
     * An empty array gives "" and one item gives that item alone. Example: {"a", "b", "c"} gives
     * "a,b,c" with no spaces.
     */
    public static String joinWithComma(CharSequence[] items) {
        StringBuilder sb = new StringBuilder();
        if (items.length > 0) {
            sb.append(items[0]);
            for (int i = 1; i < items.length; i++) {
                sb.append((CharSequence) ",");
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    /**
     * If str equals str3, the second put replaces the first and the map holds one entry.
     */
    public static HashMap createPairMap(String str, String str2, String str3, String str4) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        hashMap.put(str3, str4);
        return hashMap;
    }

    public static List createSynchronizedList() {
        return Collections.synchronizedList(new ArrayList());
    }

    /**
     * The int is stored as its decimal string under key2.
     */
    public static void putStringAndInt(String key, int i, String str2, Map map, String key2) {
        map.put(key, str2);
        map.put(key2, String.valueOf(i));
    }
}

package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that fold repeated string, map, layout and logging steps into single calls.
 */
public abstract class CommonUtils {
    /**
     * Appends str from i2 up to i characters before the match end. For example, end 10, i 2 and i2
     * 3 copy characters 3 to 7. substring throws if i2 is greater than end minus i.
     */
    public static void appendUpToMatchEnd(Matcher matcher, int i, String str, int i2, StringBuilder appendTo) {
        appendTo.append(str.substring(i2, matcher.end() - i));
    }

    /**
     * Writes group i, then insert, then everything after the match. Text before the group is not
     * copied.
     */
    public static void appendGroupReplacement(Matcher matcher, int i, StringBuilder appendTo, String insert, String str) {
        appendTo.append(matcher.group(i));
        appendTo.append(insert);
        appendTo.append(str.substring(matcher.end()));
    }

    /**
     * The matched text is kept: str from i through the match end comes first, then replacement,
     * then the rest of str.
     */
    public static void appendReplacementAround(Matcher matcher, String str, int i, StringBuilder target, String replacement) {
        target.append(str.substring(i, matcher.end()));
        target.append(replacement);
        target.append(str.substring(matcher.end()));
    }

    /**
     * For example, size 4, offset 2 and offset2 1 give 9.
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

    public static com.mbridge.msdk.foundation.same.image.b getImageLoader() {
        return com.mbridge.msdk.foundation.same.image.b.a(com.mbridge.msdk.foundation.controller.c.n().d());
    }

    public static com.mbridge.msdk.setting.g getSettingConfig(com.mbridge.msdk.setting.i iVar) {
        return iVar.f(com.mbridge.msdk.foundation.controller.c.n().b());
    }

    /**
     * The number goes last: prefix "a", middle "b", suffix "c" and i 7 give "abc7".
     */
    public static String buildString(int i, String prefix, String middle, String suffix) {
        StringBuilder messageBuilder = new StringBuilder(prefix);
        messageBuilder.append(middle);
        messageBuilder.append(suffix);
        messageBuilder.append(i);
        return messageBuilder.toString();
    }

    /**
     * A throwable without a message adds the text "null".
     */
    public static String appendErrorMessage(Exception e, StringBuilder messageBuilder) {
        messageBuilder.append(e.getMessage());
        return messageBuilder.toString();
    }

    public static String classNameWith(Number number, String suffix) {
        return number.getClass().getName().concat(suffix);
    }

    public static String appendThrowable(String str, Throwable th) {
        return new StringBuilder(str).append(th).toString();
    }

    /**
     * The key is passed through c.c() before the lookup. String.valueOf turns a missing entry into
     * the text "null", never a null reference.
     */
    public static String getMapValue(String key, Map settings) {
        return String.valueOf(settings.get(com.mbridge.msdk.config.component.common.util.c.c(key)));
    }

    public static String appendCharSequence(StringBuilder sb, String s, char c) {
        sb.append(s);
        sb.append(c);
        return sb.toString();
    }

    /**
     * An empty array gives "". There is no separator before the first item or after the last:
     * {"a","b"} gives "a,b".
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
     * Reports the message, then returns a fresh builder seeded with buffer.
     */
    public static StringBuilder reportFailure(Throwable throwable, com.mbridge.msdk.video.bt.component.a reporter, Object src, String buffer) {
        reporter.a(src, throwable.getMessage());
        return new StringBuilder(buffer);
    }

    /**
     * If str equals str3, the second value overwrites the first and the map holds one entry.
     */
    public static HashMap createPairMap(String str, String str2, String str3, String str4) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, str2);
        hashMap.put(str3, str4);
        return hashMap;
    }

    /**
     * Iterating this list still requires holding the list's own lock.
     */
    public static List createSynchronizedList() {
        return Collections.synchronizedList(new ArrayList());
    }

    /**
     * A new empty default is built on each call, so no default instance is shared between callers.
     */
    public static JSONArray getJsonArrayOrEmpty(JSONObject obj, String key) {
        return JsonUtils.getJSONArray(obj, key, new JSONArray());
    }

    public static JSONObject getJsonObjectOrEmpty(com.applovin.impl.m5 src, String key) {
        return src.a(key, new JSONObject());
    }

    public static void addSpaceView(int usedWidth, int usedHeight, float weight, sg.bigo.ads.p.a layout, Space spaceView) {
        layout.addView(spaceView, new LinearLayout.LayoutParams(usedWidth, usedHeight, weight));
    }

    public static void logException(Exception e, StringBuilder sb, String prefix) {
        sb.append(e.getMessage());
        com.mbridge.msdk.foundation.tools.q0.b(prefix, sb.toString());
    }

    /**
     * If key equals key2, the int text overwrites str2.
     */
    public static void putStringAndInt(String key, int i, String str2, Map map, String key2) {
        map.put(key, str2);
        map.put(key2, String.valueOf(i));
    }

    public static void logMessage(String str, String str2) {
        com.my.target.mi.a(new StringBuilder(str).append(str2).toString());
    }

    public static void reportConcatenated(String str, String str2, com.applovin.impl.sdk.p context, String key) {
        context.a(key, new StringBuilder(str).append(str2).toString());
    }

    public static void logConcatenated(String str, String str2, String tag) {
        com.mbridge.msdk.foundation.tools.q0.a(tag, new StringBuilder(str).append(str2).toString());
    }

    public static void logThrowable(String str, StringBuilder sb, Throwable th) {
        sb.append(th.getMessage());
        com.mbridge.msdk.foundation.tools.q0.a(str, sb.toString());
    }

    public static void sendBuilderMessage(StringBuilder sb, String str, com.applovin.impl.sdk.p context, String key) {
        sb.append(str);
        context.a(key, sb.toString());
    }

    public static void logErrorMessage(Throwable t, StringBuilder sb) {
        sb.append(t.getMessage());
        com.my.target.mi.a(sb.toString());
    }
}

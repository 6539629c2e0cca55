package unnamed;

import android.widget.LinearLayout;
import android.widget.Space;
import com.applovin.impl.sdk.utils.JsonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// Foreign cases of CommonUtils, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class CommonUtilsForeign {
    // CommonUtils, first commit lines 72-73
    public static com.mbridge.msdk.foundation.same.image.b getImageLoader() {
        return com.mbridge.msdk.foundation.same.image.b.a(com.mbridge.msdk.foundation.controller.c.n().d());
    // CommonUtils, first commit lines 76-77
    public static com.mbridge.msdk.setting.g getSettingConfig(com.mbridge.msdk.setting.i iVar) {
        return iVar.f(com.mbridge.msdk.foundation.controller.c.n().b());
    // CommonUtils, first commit lines 108-112
     * The key is passed through c.c() before the lookup. String.valueOf turns a missing entry into
     * the text "null", never a null reference.
     */
    public static String getMapValue(String key, Map settings) {
        return String.valueOf(settings.get(com.mbridge.msdk.config.component.common.util.c.c(key)));
    // CommonUtils, first commit lines 138-142
     * Reports the message, then returns a fresh builder seeded with buffer.
     */
    public static StringBuilder reportFailure(Throwable throwable, com.mbridge.msdk.video.bt.component.a reporter, Object src, String buffer) {
        reporter.a(src, throwable.getMessage());
        return new StringBuilder(buffer);
    // CommonUtils, first commit lines 163-166
     * A new empty default is built on each call, so no default instance is shared between callers.
     */
    public static JSONArray getJsonArrayOrEmpty(JSONObject obj, String key) {
        return JsonUtils.getJSONArray(obj, key, new JSONArray());
    // CommonUtils, first commit lines 169-170
    public static JSONObject getJsonObjectOrEmpty(com.applovin.impl.m5 src, String key) {
        return src.a(key, new JSONObject());
    // CommonUtils, first commit lines 173-174
    public static void addSpaceView(int usedWidth, int usedHeight, float weight, sg.bigo.ads.p.a layout, Space spaceView) {
        layout.addView(spaceView, new LinearLayout.LayoutParams(usedWidth, usedHeight, weight));
    // CommonUtils, first commit lines 177-179
    public static void logException(Exception e, StringBuilder sb, String prefix) {
        sb.append(e.getMessage());
        com.mbridge.msdk.foundation.tools.q0.b(prefix, sb.toString());
    // CommonUtils, first commit lines 190-191
    public static void logMessage(String str, String str2) {
        com.my.target.mi.a(new StringBuilder(str).append(str2).toString());
    // CommonUtils, first commit lines 194-195
    public static void reportConcatenated(String str, String str2, com.applovin.impl.sdk.p context, String key) {
        context.a(key, new StringBuilder(str).append(str2).toString());
    // CommonUtils, first commit lines 198-199
    public static void logConcatenated(String str, String str2, String tag) {
        com.mbridge.msdk.foundation.tools.q0.a(tag, new StringBuilder(str).append(str2).toString());
    // CommonUtils, first commit lines 202-204
    public static void logThrowable(String str, StringBuilder sb, Throwable th) {
        sb.append(th.getMessage());
        com.mbridge.msdk.foundation.tools.q0.a(str, sb.toString());
    // CommonUtils, first commit lines 207-209
    public static void sendBuilderMessage(StringBuilder sb, String str, com.applovin.impl.sdk.p context, String key) {
        sb.append(str);
        context.a(key, sb.toString());
    // CommonUtils, first commit lines 212-214
    public static void logErrorMessage(Throwable t, StringBuilder sb) {
        sb.append(t.getMessage());
        com.my.target.mi.a(sb.toString());
}

package unnamed;

import android.os.Bundle;
import androidx.arch.core.util.Function;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.work.impl.model.WorkSpec;
import com.mbridge.msdk.playercommon.exoplayer2.ParserException;
import com.zmaticoo.sdk.video.exo.q1;

// Foreign cases of KindDispatcher, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class KindDispatcherForeign {
    // KindDispatcher, first commit lines 24-27
 * The byte kind picks which factory a few of these interface methods delegate to. The other
 * interface methods ignore kind.
 */
public final class KindDispatcher implements VisualTransformation, Function, com.zmaticoo.sdk.video.exo.k, com.mbridge.msdk.tracker.f, yads.nq {
    // KindDispatcher, first commit lines 59-63
     * The sample comes first and the number is appended directly with no separator. For example,
     * sample "x" and parser 5 give "x5".
     */
    public static void throwParserError(int parser, String sample) throws ParserException {
        throw new ParserException(sample + parser);
    // KindDispatcher, first commit lines 82-84
    public static void throwExoPlayerError(RuntimeException runtimeException, String message) {
        try {
            throw new q1(message, runtimeException, true, 1);
    // KindDispatcher, first commit lines 93-94
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
    // KindDispatcher, first commit lines 99-103
     * The message joins the parts in this order: message, path, ", pkg id:", id, ", caused by:",
     * name. The cause is passed separately.
     */
    public static void throwGeckoxError(String message, Object path, long id, Object name, Throwable cause) {
        throw new com.bykv.vk.openvk.preload.geckox.b.b(message + path + ", pkg id:" + id + ", caused by:" + name, cause);
    // KindDispatcher, first commit lines 130-134
    public static void throwMz1(String message) {
        try {
            throw new yads.mz1(message);
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
    // KindDispatcher, first commit lines 139-145
    public com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        // Only kind 17 takes the first factory. Every other byte value uses the second.
        switch (this.kind) {
            case 17:
                return com.zmaticoo.sdk.video.exo.source.ads.a.a(bundle);
            default:
                return com.zmaticoo.sdk.video.exo.text.a.a(bundle);
    // KindDispatcher, first commit lines 150-151
    public Object apply(Object object) {
        return WorkSpec.a((List) object);
    // KindDispatcher, first commit lines 155-156
    public TransformedText filter(AnnotatedString annotatedString) {
        return VisualTransformation.Companion.a(annotatedString);
    // KindDispatcher, first commit lines 160-166
    public yads.oq fromBundle(Bundle bundle) {
        // Only kind 21 uses a20. All other kinds, negatives included, use a63.
        switch (kind) {
            case 21:
                return yads.a20.a(bundle);
            default:
                return yads.a63.a(bundle);
    // KindDispatcher, first commit lines 171-172
    public boolean a(com.mbridge.msdk.tracker.e event) {
        return com.mbridge.msdk.config.component.common.metrics.a.b(event);
}

package unnamed;

import com.applovin.mediation.MaxAdListener;
import com.mobilefuse.sdk.rx.FlowCollector;

// Foreign cases of Helpers, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class HelpersForeign {
    // Helpers, first commit lines 21-22
    public static int toDisplayPixels(float v) {
        return com.mbridge.msdk.foundation.tools.v0.a(com.mbridge.msdk.foundation.controller.c.n().d(), v);
    // Helpers, first commit lines 127-128
    public static void emitError(FlowCollector collector, Throwable throwable) {
        collector.emit(new com.mobilefuse.sdk.exception.ErrorResult(throwable));
    // Helpers, first commit lines 136-141
     * The listener's text is appended to the caller's builder before the whole builder goes to
     * context with eventPrefix.
     */
    public static void reportListenerEvent(StringBuilder sb, MaxAdListener listener, com.applovin.impl.sdk.p context, String eventPrefix) {
        sb.append(listener);
        context.a(eventPrefix, sb.toString());
}

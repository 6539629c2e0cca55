package unnamed;

import android.os.Bundle;
import com.pubmatic.sdk.common.network.POBNetworkHandler;
import com.pubmatic.sdk.common.network.POBNetworkResult;
import com.pubmatic.sdk.crashanalytics.POBCrashReporter;
import java.net.URLConnection;

// Foreign cases of AdapterDispatcher, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class AdapterDispatcherForeign {
    // AdapterDispatcher, first commit lines 15-18
 * One object serving several callback interfaces. Kind picks the branch only in methods that
 * switch on it; the other methods ignore it.
 */
public final class AdapterDispatcher implements yads.nq, com.appodeal.ads.adapters.iab.unified.d, com.appodeal.ads.segments.c, POBNetworkHandler.POBNetworkResultListener, com.zmaticoo.sdk.video.exo.util.n, com.zmaticoo.sdk.okhttp3.o, com.zmaticoo.sdk.base.network.a1, com.zmaticoo.sdk.video.exo.extractor.i, com.zmaticoo.sdk.video.exo.k {
    // AdapterDispatcher, first commit lines 79-110
    @Override
    public boolean a(com.appodeal.ads.segments.i segment, Object obj) {
        boolean matches;
        switch (this.kind) {
            // Only kinds 7 to 13 have their own case. Every other kind, including 0, goes to the
            // default branch.
            case 7:
                matches = com.appodeal.ads.segments.d.c(segment, obj);
                break;
            case 8:
                matches = com.appodeal.ads.segments.d.d(segment, obj);
                break;
            case 9:
                matches = com.appodeal.ads.segments.d.a(segment, obj);
                break;
            case 10:
                matches = com.appodeal.ads.segments.b.a(segment, obj);
                break;
            case 11:
                matches = com.appodeal.ads.segments.d.g(segment, obj);
                break;
            case 12:
                matches = com.appodeal.ads.segments.d.f(segment, obj);
                break;
            case 13:
                matches = com.appodeal.ads.segments.d.b(segment, obj);
                break;
            default:
                matches = com.appodeal.ads.segments.d.e(segment, obj);
                break;
        }
        return matches;
    // AdapterDispatcher, first commit lines 113-115
    @Override
    public com.zmaticoo.sdk.video.exo.extractor.d[] b() {
        return com.zmaticoo.sdk.video.exo.extractor.ogg.e.a();
    // AdapterDispatcher, first commit lines 118-135
    @Override
    public yads.oq fromBundle(Bundle bundle) {
        yads.oq result;
        switch (this.kind) {
            // Kinds 0, 1 and 24 have their own restore call, and all other kinds use the default
            // one.
            case 0:
                result = yads.c43.a(bundle);
                break;
            case 1:
                result = yads.c6.a(bundle);
                break;
            case 24:
                result = yads.d6.a(bundle);
                break;
            default:
                result = yads.e43.a(bundle);
                break;
    // AdapterDispatcher, first commit lines 140-142
    @Override
    public void onResult(POBNetworkResult result) {
        POBCrashReporter.b(result);
    // AdapterDispatcher, first commit lines 145-158
    @Override
    public com.zmaticoo.sdk.video.exo.l a(Bundle bundle) {
        com.zmaticoo.sdk.video.exo.l restored;
        switch (this.kind) {
            // Only kind 26 restores through the track selection package; every other kind uses the
            // default.
            case 26:
                restored = com.zmaticoo.sdk.video.exo.trackselection.e.a(bundle);
                break;
            default:
                restored = com.zmaticoo.sdk.video.exo.e1.a(bundle);
                break;
        }
        return restored;
    // AdapterDispatcher, first commit lines 161-165
    @Override
    public Object a(com.zmaticoo.sdk.okhttp3.i0 response) throws IOException {
        // Tag passed together with the response to the parser.
        String str = "TrackingRequest";
        return com.zmaticoo.sdk.base.network.d1.a(str, response);
    // AdapterDispatcher, first commit lines 168-172
    @Override
    public void a(Object obj, com.zmaticoo.sdk.video.exo.util.j flags) {
        // Cast throws ClassCastException if the listener has another type.
        com.zmaticoo.sdk.video.exo.analytics.b listener = (com.zmaticoo.sdk.video.exo.analytics.b) obj;
        com.zmaticoo.sdk.video.exo.analytics.d.a(listener, flags);
    // AdapterDispatcher, first commit lines 175-177
    @Override
    public void a(URLConnection connection, String str, com.appodeal.ads.adapters.iab.unified.a listener) {
        com.appodeal.ads.adapters.iab.unified.m.a(connection, str, listener);
    // AdapterDispatcher, first commit lines 180-182
    @Override
    public com.zmaticoo.sdk.okhttp3.p a(com.zmaticoo.sdk.okhttp3.d call) {
        return com.zmaticoo.sdk.base.network.d1.a(call);
}

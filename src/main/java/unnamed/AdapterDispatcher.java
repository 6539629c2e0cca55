package unnamed;

import android.os.Bundle;
import android.telephony.CellInfoNr;
import android.window.OnBackInvokedCallback;

import com.pubmatic.sdk.common.network.POBNetworkHandler;
import com.pubmatic.sdk.common.network.POBNetworkResult;
import com.pubmatic.sdk.crashanalytics.POBCrashReporter;

import java.io.IOException;
import java.net.URLConnection;

/**
 * One object serving several callback interfaces. Kind picks the branch only in methods that
 * switch on it; the other methods ignore it.
 */
public final class AdapterDispatcher implements yads.nq, com.appodeal.ads.adapters.iab.unified.d, com.appodeal.ads.segments.c, POBNetworkHandler.POBNetworkResultListener, com.zmaticoo.sdk.video.exo.util.n, com.zmaticoo.sdk.okhttp3.o, com.zmaticoo.sdk.base.network.a1, com.zmaticoo.sdk.video.exo.extractor.i, com.zmaticoo.sdk.video.exo.k {
    public final byte kind;

    public AdapterDispatcher(byte kind) {
        this.kind = kind;
    }

    /**
     * Unchecked cast that throws ClassCastException when obj is not a CellInfoNr.
     */
    public static CellInfoNr castToCellInfo(Object obj) {
        return (CellInfoNr) obj;
    }

    /**
     * None of these throw helpers returns normally. The message is joined to the value with no
     * separator, so callers add their own.
     */
    public static void throwIllegalArgument(int id, String message) {
        throw new IllegalArgumentException(message + id);
    }

    public static void throwRuntime(Object value, String message) {
        throw new RuntimeException(message + value);
    }

    /**
     * Throws the IOException itself, unwrapped. The RuntimeException return type only lets a call
     * site be written as a throw.
     */
    public static void throwIo(String message) {
        throw AdapterDispatcher.<RuntimeException>sneakyThrow(new IOException(message));
    }

    /**
     * Message, value and obj2 are concatenated with no separators between them.
     */
    public static void throwIllegalState(String message, Object value, Object obj2) {
        StringBuilder builder = new StringBuilder(message).append(value).append(obj2);
        throw new IllegalStateException(builder.toString().toString());
    }

    public static void throwWrapped(String message, Throwable value) {
        throw new RuntimeException(message, value);
    }

    public static void throwWrappedCause(Throwable throwable) {
        throw new RuntimeException(throwable);
    }

    /**
     * instanceof is false for null, so null gives false.
     */
    public static boolean isBackInvokedCallback(Object obj) {
        return obj instanceof OnBackInvokedCallback;
    }

    public static void throwArrayIndex(String message) {
        throw new ArrayIndexOutOfBoundsException(message);
    }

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
    }

    @Override
    public com.zmaticoo.sdk.video.exo.extractor.d[] b() {
        return com.zmaticoo.sdk.video.exo.extractor.ogg.e.a();
    }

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
        }
        return result;
    }

    @Override
    public void onResult(POBNetworkResult result) {
        POBCrashReporter.b(result);
    }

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
    }

    @Override
    public Object a(com.zmaticoo.sdk.okhttp3.i0 response) throws IOException {
        // Tag passed together with the response to the parser.
        String str = "TrackingRequest";
        return com.zmaticoo.sdk.base.network.d1.a(str, response);
    }

    @Override
    public void a(Object obj, com.zmaticoo.sdk.video.exo.util.j flags) {
        // Cast throws ClassCastException if the listener has another type.
        com.zmaticoo.sdk.video.exo.analytics.b listener = (com.zmaticoo.sdk.video.exo.analytics.b) obj;
        com.zmaticoo.sdk.video.exo.analytics.d.a(listener, flags);
    }

    @Override
    public void a(URLConnection connection, String str, com.appodeal.ads.adapters.iab.unified.a listener) {
        com.appodeal.ads.adapters.iab.unified.m.a(connection, str, listener);
    }

    @Override
    public com.zmaticoo.sdk.okhttp3.p a(com.zmaticoo.sdk.okhttp3.d call) {
        return com.zmaticoo.sdk.base.network.d1.a(call);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The generic cast is erased at run time, so the original throwable propagates unchanged.
        throw (T) throwable;
    }
}

/*
 * Packs up to six arguments into one Runnable so a static call can run later, typically on another
 * thread or executor. One constructor fixes kind 0 and targets e0.b with a map, two JSON objects,
 * a string and a timestamp. The other takes its kind from the caller and targets a Sentry replay
 * capture strategy with a date, replay id, recorder config and callback. Fields are typed as
 * Object so both shapes share the same storage, and run casts them back according to kind.
 */
package unnamed;

import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.protocol.SentryId;

public final class CaptureTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object extra;
    public final Object id;
    public final Object config;
    public final Object callback;
    public final long timestamp;

    public CaptureTask(com.my.tracker.obfuscated.e0 target, java.util.Map extra, org.json.JSONObject id,
                       org.json.JSONObject config, String callback, long timestamp) {
        // Fixed at 0 so run always routes these arguments to the e0 branch.
        this.kind = 0;
        this.target = target;
        this.extra = extra;
        this.id = id;
        this.config = config;
        this.callback = callback;
        this.timestamp = timestamp;
    }

    /**
     * Kind 1 must come with a BufferCaptureStrategy and any kind other than 0 and 1 with a
     * SessionCaptureStrategy; kind 0 would send these arguments down the e0 branch and fail its
     * casts with ClassCastException.
     */
    public CaptureTask(io.sentry.android.replay.capture.BaseCaptureStrategy target, long timestamp, java.util.Date extra,
                       SentryId id, io.sentry.android.replay.ScreenshotRecorderConfig config, kotlin.jvm.functions.Function1 callback, byte kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
        this.extra = extra;
        this.id = id;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object callback = this.callback;
        Object config = this.config;
        Object id = this.id;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0:
                com.my.tracker.obfuscated.e0.b(
                        (com.my.tracker.obfuscated.e0) target,
                        (java.util.Map) extra,
                        (org.json.JSONObject) id,
                        (org.json.JSONObject) config,
                        (String) callback,
                        timestamp);
                return;
            case 1:
                io.sentry.android.replay.capture.BufferCaptureStrategy.d(
                        (io.sentry.android.replay.capture.BufferCaptureStrategy) target,
                        timestamp,
                        (java.util.Date) extra,
                        (SentryId) id,
                        (ScreenshotRecorderConfig) config,
                        (kotlin.jvm.functions.Function1) callback);
                return;
            // Any kind but 0 and 1 reaches here, so the target must be a SessionCaptureStrategy.
            default:
                io.sentry.android.replay.capture.SessionCaptureStrategy.b(
                        (io.sentry.android.replay.capture.SessionCaptureStrategy) target,
                        timestamp,
                        (java.util.Date) extra,
                        (SentryId) id,
                        (ScreenshotRecorderConfig) config,
                        (kotlin.jvm.functions.Function1) callback);
                return;
        }
    }
}

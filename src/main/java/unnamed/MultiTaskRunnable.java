/*
 * Packs a deferred call to one of five static routines into a Runnable. Each constructor stores a
 * target, an argument, a long value and an extra object, plus a selector byte in cachedHashCode.
 * run() uses the selector to pick the routine and cast the fields back to the types that
 * constructor stored. Three constructors fix the selector at 0, 1 or 4, while the tracker
 * constructor takes it from its caller.
 */
package unnamed;

import com.my.target.ci;
import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.android.replay.capture.SessionCaptureStrategy;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class MultiTaskRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final long value;
    public final Object extra;
    public final byte cachedHashCode;

    public MultiTaskRunnable(ci ciVar, String str, long j, com.my.target.sh shVar) {
        this.cachedHashCode = 1;
        this.target = ciVar;
        this.argument = str;
        this.value = j;
        this.extra = shVar;
    }

    /**
     * run() handles 2 by casting extra to a Map and 3 by casting it to a String, so obj must match
     * the selector given or the cast throws ClassCastException.
     */
    public MultiTaskRunnable(com.my.tracker.obfuscated.e0 tracker, String str, Object obj, long j, byte b) {
        this.cachedHashCode = b;
        this.target = tracker;
        this.argument = str;
        this.extra = obj;
        this.value = j;
    }

    public MultiTaskRunnable(Sdk.SDKMetric.SDKMetricType sDKMetricType, long j, com.vungle.ads.internal.util.s sVar, String str) {
        this.cachedHashCode = 0;
        this.target = sDKMetricType;
        this.value = j;
        this.extra = sVar;
        this.argument = str;
    }

    /**
     * Unlike the other constructors, this one stores the config in argument and the callback in
     * extra; the default branch of run() reads them back in that same swapped layout.
     */
    public MultiTaskRunnable(SessionCaptureStrategy sessionCaptureStrategy, Function2 function2, long j, ScreenshotRecorderConfig screenshotRecorderConfig) {
        this.cachedHashCode = 4;
        this.target = sessionCaptureStrategy;
        this.extra = function2;
        this.value = j;
        this.argument = screenshotRecorderConfig;
    }

    @Override
    public final void run() {
        byte b = this.cachedHashCode;
        Object argument = this.argument;
        long j = this.value;
        Object extra = this.extra;
        Object target = this.target;
        // The branches pass the fields in different orders, for example case 1 passes the long
        // third while case 2 passes it last, so each call must mirror its own constructor.
        switch (b) {
            case 0:
                AnalyticsClient.b((Sdk.SDKMetric.SDKMetricType) target, j, (com.vungle.ads.internal.util.s) extra, (String) argument);
                return;
            case 1:
                ci.e((ci) target, (String) argument, j, (com.my.target.sh) extra);
                return;
            case 2:
                com.my.tracker.obfuscated.e0.g((com.my.tracker.obfuscated.e0) target, (String) argument, (Map) extra, j);
                return;
            case 3:
                com.my.tracker.obfuscated.e0.w((com.my.tracker.obfuscated.e0) target, (String) argument, (String) extra, j);
                return;
            default:
                SessionCaptureStrategy.a((SessionCaptureStrategy) target, (Function2) extra, j, (ScreenshotRecorderConfig) argument);
                return;
        }
    }
}

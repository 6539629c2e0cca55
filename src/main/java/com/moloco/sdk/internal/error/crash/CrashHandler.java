/*
 * An uncaught-exception handler that picks its behavior by kind. Kind 0 forwards to b$a.a with the
 * target cast to b, and every other kind forwards to SentryFrameMetricsCollector.d with the target
 * cast to ILogger.
 */
package com.moloco.sdk.internal.error.crash;

import io.sentry.ILogger;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final byte kind;

    public CrashHandler(Object obj, byte b) {
        // kind and target are fixed at construction, and the target's type must match the branch
        // kind selects.
        this.kind = b;
        this.target = obj;
    }

    public final Object target;

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        switch (this.kind) {
            case 0:
                // If target is not a b, the cast throws ClassCastException while the uncaught
                // exception is being handled.
                b$a.a((b) this.target, thread, th);
                return;
            default:
                SentryFrameMetricsCollector.d((ILogger) this.target, thread, th);
                return;
        }
    }
}

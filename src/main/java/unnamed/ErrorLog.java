package unnamed;

import android.util.Log;

/**
 * Kotlin's error() / check() failures (throw IllegalStateException), a log line, and a crash
 * report, under the names that the callers use: error, fail, raise and reportIllegalState throw;
 * log logs and returns; report hands the throwable to CrashReporter.
 */
public final class ErrorLog {
    private static final String TAG = "ErrorLog";

    private ErrorLog() {
    }

    public static void error(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void fail(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void raise(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void reportIllegalState(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void report(Throwable throwable) {
        CrashReporter.report(throwable);
    }
}

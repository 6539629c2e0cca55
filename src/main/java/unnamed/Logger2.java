package unnamed;

import android.util.Log;

/**
 * Kotlin's error() / check() failures (throw IllegalStateException) and plain logging, under the
 * names that the callers use: error, fail, illegalState and throwIllegalState throw; i, log and
 * logError log and return.
 */
public final class Logger2 {
    private static final String TAG = "Logger2";

    private Logger2() {
    }

    public static void error(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void fail(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void illegalState(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void illegalState(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void throwIllegalState(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    /** The value of an expression of type Nothing was reached. */
    public static void throwNothingValue() {
        throw new kotlin.KotlinNothingValueException();
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}

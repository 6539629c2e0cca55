package unnamed;

public abstract class LogUtils {
    /** Logs prefix + message under tag with the throwable and hands report to the crash reporter. */
    public static void logError(String prefix, String message, String tag, Throwable throwable, Throwable report) {
        android.util.Log.e(tag, prefix + message, throwable);
        CrashReporter.report(report);
    }
}

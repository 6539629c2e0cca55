package unnamed;

public abstract class LogUtils {
    public static final ImageCacheHolder LOG;

    static  {
        LOG = new ImageCacheHolder("CommonLog");
    }

    /**
     * Every message goes to the shared "CommonLog" holder under tag "Utils", with the fixed
     * argument 1.
     */
    public static void log(String msg, Object... args) {
        LOG.log("Utils", msg, 1, args);
    }

    /** Logs prefix + message under tag with the throwable and hands report to the crash reporter. */
    public static void logError(String prefix, String message, String tag, Throwable throwable, Throwable report) {
        android.util.Log.e(tag, prefix + message, throwable);
        CrashReporter.report(report);
    }
}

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
}

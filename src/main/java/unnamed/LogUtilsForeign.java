package unnamed;

/** Foreign members of LogUtils, moved out verbatim: an ad SDK's "CommonLog" logger (ImageCacheHolder, in no file; nothing calls log). Stays out of the build. */
public abstract class LogUtilsForeign {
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

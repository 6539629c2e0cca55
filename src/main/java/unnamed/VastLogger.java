/*
 * Logging entry points that forward to one shared logger tagged "VastLog", passing level 4 for
 * errors and level 1 for verbose output.
 */
package unnamed;

public abstract class VastLogger {
   public static final ImageCacheHolder logger = new ImageCacheHolder("VastLog");

   public static void logError(String tag, String message, Object... args) {
      logger.log(tag, message, 4, args);
   }

   public static void logVerbose(String tag, String message, Object... args) {
      logger.log(tag, message, 1, args);
   }
}

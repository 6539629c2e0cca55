/*
 * Exception with an integer code and message, passed on with an optional cause to
 * LocalizedException.
 */
package unnamed;

public final class ChdmanException extends LocalizedException {
   // The third argument is not used.
   public ChdmanException(int code, String message, int mask) {
      super(code, message, null);
   }

   public ChdmanException(int code, String message, Throwable cause) {
      super(code, message, cause);
   }
}

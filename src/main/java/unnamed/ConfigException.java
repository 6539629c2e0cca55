package unnamed;

public final class ConfigException extends Exception {
   /**
    * The message to show (for example the not-enough-space text); getMessage() gives it too.
    */
   public final String message;

   public ConfigException(String message) {
      super(message);
      this.message = message;
   }
}

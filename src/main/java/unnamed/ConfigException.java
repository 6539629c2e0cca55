package unnamed;

public final class ConfigException extends Exception {
   /**
    * getMessage() is not overridden and the superclass gets no message, so read this field
    * instead.
    */
   public final String message;

   public ConfigException(String message) {
      this.message = message;
   }
}

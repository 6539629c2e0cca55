package unnamed;

public final class CharArrayPool implements ValueHolder {
   @Override
   public final void close() {
   }

   @Override
   public final Object getValue() {
      // Each call allocates a new 2048-char array, and setValue keeps nothing.
      return new char[2048];
   }

   @Override
   public final void setValue(Object value) {
      value.getClass();
   }
}

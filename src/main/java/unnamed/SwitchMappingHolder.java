/*
 * Lookup table with one slot per MappedEnum value; slot 3 holds 1 and every other slot holds 0.
 */
package unnamed;

public abstract class SwitchMappingHolder {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[MappedEnum.values().length];
      try {
         mapping[3] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}

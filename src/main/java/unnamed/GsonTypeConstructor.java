/*
 * Gson object constructor that holds a Type and only creates an instance of it when construct() is
 * called.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class GsonTypeConstructor implements ObjectConstructor {
   public final byte mode;
   public final Type target;

   public final Object construct() {
      byte mode = this.mode;
      Type type = this.target;
      // Mode 0 delegates to ConstructorConstructor.d, and every other mode value uses
      // ConstructorConstructor.b, both with the same stored type.
      switch(mode) {
      case 0:
         return ConstructorConstructor.d(type);
      default:
         return ConstructorConstructor.b(type);
      }
   }

   public GsonTypeConstructor(Type target, byte mode) {
      this.mode = mode;
      this.target = target;
   }
}

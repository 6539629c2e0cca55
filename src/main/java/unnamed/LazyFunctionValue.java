/*
 * LazyValue whose get_2 passes the stored Function0 to one of six static UtilsLoggerInstance
 * methods, chosen by kind, and returns that method's result. Each call to get_2 makes the call
 * again.
 */
package unnamed;

import io.bidmachine.utils.lazy.LazyValue;
import io.bidmachine.utils.log.UtilsLoggerInstance;

import kotlin.jvm.functions.Function0;

public final class LazyFunctionValue implements LazyValue {
   public final byte kind;
   public final Function0 function;

   public LazyFunctionValue(final Function0 function, final byte kind) {
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final Object get_2() {
      switch(this.kind) {
         case 0:
            return UtilsLoggerInstance.f(this.function);
         case 1:
            return UtilsLoggerInstance.c(this.function);
         case 2:
            return UtilsLoggerInstance.a(this.function);
         case 3:
            return UtilsLoggerInstance.e(this.function);
         case 4:
            return UtilsLoggerInstance.b(this.function);
         // Every kind above 4, and any negative kind, uses d.
         default:
            return UtilsLoggerInstance.d(this.function);
      }
   }
}

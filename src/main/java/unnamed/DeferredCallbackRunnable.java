/*
 * Runnable that, when run, passes the stored V0 instance and long value to one static W2$a method
 * picked by kind: 0 to g, 1 to h, 2 to e, and any other value to f.
 */
package unnamed;

import com.ironsource.V0;
import com.ironsource.W2$a;

public final class DeferredCallbackRunnable implements Runnable {
   public final byte kind;
   public final V0 instance;
   public final long value;

   public DeferredCallbackRunnable(V0 instance, long value, byte kind) {
      this.kind = kind;
      this.instance = instance;
      this.value = value;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      long value = this.value;
      V0 instance = this.instance;
      switch(kind) {
         case 0:
            W2$a.g(instance, value);
            return;
         case 1:
            W2$a.h(instance, value);
            return;
         case 2:
            W2$a.e(instance, value);
            return;
         default:
            W2$a.f(instance, value);
      }
   }
}

/*
 * Runnable that, when run, passes its stored target to one of two static Ga methods: f for variant
 * 0, e for any other variant.
 */
package unnamed;

import com.ironsource.Ga;

public final class CallbackTask implements Runnable {
   public final byte variant;
   public final Ga target;

   public CallbackTask(Ga target, byte variant) {
      this.variant = variant;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(variant) {
         case 0:
            Ga.f(this.target);
            break;
         default:
            Ga.e(this.target);
      }

   }
}

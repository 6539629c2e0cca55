/*
 * Defers one of three static BidMachine calls on the stored Boolean until get runs. Kind 0 calls
 * r, kind 1 calls m and any other value calls g.
 */
package unnamed;

import io.bidmachine.BidMachine;
import io.bidmachine.utils.lazy.LazyValue;

public final class LazyBoolean
      implements LazyValue {
   public final byte $kind;
   public final Boolean value;

   public LazyBoolean(final Boolean value, final byte kind) {
      this.$kind = kind;
      this.value = value;
   }

   @Override
   public final Object get() {

      switch ($kind) {
         case 0:
            return BidMachine.r(value);
         case 1:
            return BidMachine.m(value);
         default:
            return BidMachine.g(value);
      }
   }
}

/*
 * Acts as a one-argument callback on an AdSpot that reacts only when it receives a non-null
 * Throwable. Kind 0 cancels the spot's job through MathUtils.cancelWith, and any other kind sends
 * CommonUtils.sentinel on the spot's channel. A null argument changes nothing, and every call
 * returns Unit.a.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdSpotCallback implements Function1 {
   /**
    * Fixed by the constructor that was used: the one-argument form gives 0 and the two-argument
    * form gives 1.
    */
   public final byte kind;
   public final AdSpot adSpot;

   public AdSpotCallback(final AdSpot adSpot) {
      this.kind = 0;
      this.adSpot = adSpot;
   }

   @Override
   public Object invoke(Object arg) {
      byte kind = this.kind;
      AdSpot spot;
      Throwable error;
      Object result;
      switch(kind) {
         case 0:
            spot = this.adSpot;
            error = (Throwable)arg;
            if (error != null) {
               MathUtils.cancelWith(spot.job, null);
            }

            result = Unit.a;
            break;
         default:
            spot = this.adSpot;
            error = (Throwable)arg;
            if (error != null) {
               spot.channel.send(CommonUtils.sentinel);
            }

            result = Unit.a;
      }

      return result;
   }

   /**
    * The exchange is not stored; passing it only selects kind 1.
    */
   public AdSpotCallback(final AdSpot adSpot, final HttpExchange exchange) {
      this.kind = 1;
      this.adSpot = adSpot;
   }
}

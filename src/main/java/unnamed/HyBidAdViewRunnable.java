/*
 * Runnable that calls one of two static HyBidAdView methods on the stored view when it runs.
 */
package unnamed;

import net.pubnative.lite.sdk.views.HyBidAdView;

public final class HyBidAdViewRunnable implements Runnable {
   public final byte mode;
   public final HyBidAdView target;

   public HyBidAdViewRunnable(HyBidAdView target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
      switch(this.mode) {
      case 0:
         HyBidAdView.b(this.target);
         return;
      // Only mode 0 selects b, and every other byte value runs a.
      default:
         HyBidAdView.a(this.target);
      }
   }
}

/*
 * Packs a DTBAdMRAIDBannerController and a byte selector into a Runnable, so that one of the
 * controller class's static helper methods can be called later with that controller.
 */
package unnamed;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

public final class BannerActionRunnable2 implements Runnable {
   public final byte mode;
   public final DTBAdMRAIDBannerController target;

   public BannerActionRunnable2(DTBAdMRAIDBannerController target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
      // Each mode from 0 to 9 maps to exactly one static call and returns right after it, so
      // callers must pass the byte that matches the action they want.
      switch(this.mode) {
      case 0:
         DTBAdMRAIDBannerController.p(this.target);
         return;
      case 1:
         DTBAdMRAIDBannerController.r(this.target);
         return;
      case 2:
         DTBAdMRAIDBannerController.i(this.target);
         return;
      case 3:
         DTBAdMRAIDBannerController.k(this.target);
         return;
      case 4:
         DTBAdMRAIDBannerController.m(this.target);
         return;
      case 5:
         DTBAdMRAIDBannerController.j(this.target);
         return;
      case 6:
         DTBAdMRAIDBannerController.t(this.target);
         return;
      case 7:
         DTBAdMRAIDBannerController.g(this.target);
         return;
      case 8:
         DTBAdMRAIDBannerController.x(this.target);
         return;
      case 9:
         DTBAdMRAIDBannerController.n(this.target);
         return;
      // Any other value, such as 10 or a negative byte, falls through to q.
      default:
         DTBAdMRAIDBannerController.q(this.target);
      }
   }
}

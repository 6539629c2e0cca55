/*
 * Runnable that applies one of three static Ha methods to the stored Ha instance, chosen by the
 * mode byte.
 */
package unnamed;

import com.inmobi.media.Ha;

public final class HaTaskRunnable implements Runnable {
   public final byte mode;
   public final Ha target;

   public HaTaskRunnable(Ha target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
      switch(this.mode) {
      case 0:
         Ha.b(this.target);
         return;
      case 1:
         Ha.c(this.target);
         return;
      // Modes other than 0 and 1 all run Ha.a.
      default:
         Ha.a(this.target);
      }
   }
}

/*
 * Adapts one of three static yads.xa0 calls to a one-argument callback, chosen by the kind byte
 * fixed at construction. Each call gets the stored target and flag plus the argument cast to
 * yads.te.
 */
package unnamed;

public final class DispatchingConsumer
        implements yads.xd1 {
   public final byte $kind;
   public final yads.re target;
   public final boolean flag;

   public DispatchingConsumer(final yads.re target, final boolean flag, final byte kind) {
      this.$kind = kind;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void invoke(final Object param1) {
      switch ($kind) {
         case 0:
            yads.xa0.c(target, flag, (yads.te) param1);
            break;
         case 1:
            yads.xa0.b(target, flag, (yads.te) param1);
            break;
         // Any kind other than 0 or 1 takes this branch.
         default:
            yads.xa0.a(target, flag, (yads.te) param1);
            break;
      }
   }
}

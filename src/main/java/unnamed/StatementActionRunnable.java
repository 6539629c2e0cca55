/*
 * Runnable that runs one of five static QueryInterceptorStatement methods on the stored statement,
 * picked by the mode byte.
 */
package unnamed;

import androidx.room.QueryInterceptorStatement;

public final class StatementActionRunnable implements Runnable {
   public final byte mode;
   public final QueryInterceptorStatement target;

   public StatementActionRunnable(QueryInterceptorStatement target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   public final void run() {
      // Modes 0 to 3 each map to one method, and any other value, including a negative byte, falls
      // through to g.
      switch(this.mode) {
      case 0:
         QueryInterceptorStatement.b(this.target);
         return;
      case 1:
         QueryInterceptorStatement.f(this.target);
         return;
      case 2:
         QueryInterceptorStatement.a(this.target);
         return;
      case 3:
         QueryInterceptorStatement.e(this.target);
         return;
      default:
         QueryInterceptorStatement.g(this.target);
      }
   }
}

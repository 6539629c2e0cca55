/*
 * Adapter serving both as a b6.b callback and a Tasks Continuation; each forwards the shared
 * CountDownLatch, with the boolean or completed Task, to a static helper in b6 or Utils.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;

public final class LatchTaskContinuation implements com.my.target.b6.b, Continuation {
   public final CountDownLatch latch;

   public LatchTaskContinuation(CountDownLatch latch) {
      this.latch = latch;
   }

   @Override
   public void a(boolean z) {
      com.my.target.b6.c(this.latch, z);
   }

   @Override
   public Object then(Task task) {
      return Utils.a(this.latch, task);
   }
}

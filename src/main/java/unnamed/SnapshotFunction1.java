/*
 * Combines two Function1 observers into one. The mode byte chooses whether they are chained
 * directly or through Compose snapshot helpers.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SnapshotFunction1 implements Function1 {
   public final byte mode;
   public final Function1 firstObserver;
   public final Function1 secondObserver;

   public final Object invoke(Object value) {
      byte mode = this.mode;
      Function1 second = this.secondObserver;
      Function1 first = this.firstObserver;
      switch(mode) {
      case 0:
         // Notifies the optional first observer, then always the second one.
         if (first != null) {
            first.invoke(value);
         }

         // A null second observer fails here with a NullPointerException, and the combined call
         // otherwise returns Unit.
         second.invoke(value);
         return Unit.INSTANCE;
      case 1:
         // Modes 1 and 2 hand both observers and the value to SnapshotKt helpers, and any other
         // mode goes to SnapshotObserverKt.a, each returning the helper's result.
         return SnapshotKt.c(first, second, value);
      case 2:
         return SnapshotKt.a(first, second, value);
      default:
         return SnapshotObserverKt.a(first, second, value);
      }
   }

   public SnapshotFunction1(Function1 firstObserver, Function1 secondObserver, byte mode) {
      this.mode = mode;
      this.firstObserver = firstObserver;
      this.secondObserver = secondObserver;
   }
}

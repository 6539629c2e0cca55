/*
 * Holds values for StateUpdater.update between suspensions. invokeSuspend records the incoming
 * result, sets the top bit of labelD, and calls update again with false and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendStateD
      extends Continuation2 {
   public boolean flagD;
   public Object resultD;
   public int labelD;
   public final StateUpdater this$0;

   public SuspendStateD(final StateUpdater owner, final Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.resultD = $result;
      this.labelD |= Integer.MIN_VALUE;
      return this$0.update(false, this);
   }
}

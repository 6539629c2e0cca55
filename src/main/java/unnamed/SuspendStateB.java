/*
 * Holds values for ExfatFatTable.copyRange between suspensions. invokeSuspend records the incoming
 * result, sets the top bit of labelB, and calls copyRange again with zero arguments and this
 * object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendStateB
      extends Continuation2 {
   public long sequenceB;
   public long positionB;
   public long countB;
   public Object resultB;
   public int labelB;
   public final ExfatFatTable this$0;

   public SuspendStateB(final ExfatFatTable owner, final Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.resultB = $result;
      this.labelB |= Integer.MIN_VALUE;
      return this$0.copyRange(0L, 0L, this);
   }
}

/*
 * Holds values for ExfatDefragmenter.moveData between suspensions. invokeSuspend records the
 * incoming result, sets the top bit of labelA, and calls moveData again with zero arguments and
 * this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendStateA
      extends Continuation2 {
   public long sourceA;
   public long targetA;
   public int lengthA;
   public Object resultA;
   public int labelA;
   public final ExfatDefragmenter this$0;

   public SuspendStateA(final ExfatDefragmenter owner, final Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.resultA = $result;
      this.labelA |= Integer.MIN_VALUE;
      return this$0.moveData(0L, 0L, 0, this);
   }
}

/*
 * Holds the suspended state of PartitionManagerFragment.addRestoreAction. On resumption it saves
 * the result, sets the sign bit of label, and calls addRestoreAction again with 0, null and
 * itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PmContinuation extends Continuation2 {
   public Object result;
   public int label;
   public final PartitionManagerFragment this$0;

   public PmContinuation(PartitionManagerFragment pm, Continuation c) {
      super(c);
      this.this$0 = pm;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.addRestoreAction(0, null, this);
   }
}

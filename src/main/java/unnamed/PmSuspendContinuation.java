/*
 * Holds the suspended state of PartitionManagerFragment.refresh. On resumption it saves the
 * result, sets the sign bit of label, and calls refresh again with itself, so the suspended call
 * continues.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PmSuspendContinuation extends Continuation2 {
   public Object result;
   public int label;
   public final PartitionManagerFragment this$0;

   public PmSuspendContinuation(PartitionManagerFragment pm, Continuation c) {
      super(c);
      this.this$0 = pm;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.refresh(this);
   }
}

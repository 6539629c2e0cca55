/*
 * Holds values, including a ChainCopyTask, for Fat32Defragmenter.moveClusterRange between
 * suspensions. invokeSuspend records the incoming result, sets the top bit of flagC, and calls
 * moveClusterRange again with zero arguments and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendStateC
      extends Continuation2 {
   public int flagC;
   public long sequenceC;
   public long positionC;
   public long countC;
   public int sizeC;
   public int index;
   public ChainCopyTask holderC;
   public Object resultC;
   public final Fat32Defragmenter this$0;

   public SuspendStateC(final Fat32Defragmenter owner, final Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.resultC = $result;
      this.flagC |= Integer.MIN_VALUE;
      return this$0.moveClusterRange(0L, 0L, this);
   }
}

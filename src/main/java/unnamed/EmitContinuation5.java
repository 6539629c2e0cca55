/*
 * Holds the suspended state of FirstMatchCollector.emit. On resumption it saves the result, sets
 * the sign bit of label, and calls emit again with null and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation5 extends Continuation2 {
   public FirstMatchCollector L$0;
   public Object result;
   public int label;
   public Object L$1;
   public final FirstMatchCollector this$0;

   public EmitContinuation5(FirstMatchCollector dest, Continuation cont) {
      super(cont);
      this.this$0 = dest;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}

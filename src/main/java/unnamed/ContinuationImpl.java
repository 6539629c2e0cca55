/*
 * Holds the throwable, result and progress label of a suspended BlockInflater.catchSuspending
 * call. invokeSuspend stores the resumed result, sets the sign bit of label and calls
 * catchSuspending again with null arguments and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationImpl extends Continuation2 {
   public Throwable throwable;
   public Object result;
   public int label;

   public ContinuationImpl(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return BlockInflater.catchSuspending(null, null, null, this);
   }
}

package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Keeps the resumed result and label for a suspend function that is re-entered through
 * Coroutines.continueSuspend.
 */
public final class ResultContinuation extends Continuation2 {
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flag the continuation as resumed before re-entering the suspend function.
      this.label |= Integer.MIN_VALUE;
      return Coroutines.continueSuspend(null, this);
   }

   public ResultContinuation(Continuation continuation) {
      super(continuation);
   }
}

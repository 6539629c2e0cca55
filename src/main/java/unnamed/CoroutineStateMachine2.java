package unnamed;

import kotlin.coroutines.Continuation;

public final class CoroutineStateMachine2 extends Continuation2 {

   public CoroutineStateMachine2(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown. Otherwise the result is returned unchanged.
      ResultUtils.throwOnFailure(result);
      return result;
   }
}

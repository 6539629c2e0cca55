/*
 * Continuation step that rethrows when the resumed result holds a failure and otherwise returns
 * that result unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CoroutineStateMachine2 extends Continuation2 {

   public CoroutineStateMachine2(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      return result;
   }
}

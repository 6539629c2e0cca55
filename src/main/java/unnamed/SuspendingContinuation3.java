/*
 * Continuation state for a suspending call to ProtocolConstants.emitSuspending, which resumes by
 * calling emitSuspending again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation3 extends Continuation2 {
   public Object savedState;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the label's lower bits intact.
      this.label |= Integer.MIN_VALUE;
      return ProtocolConstants.emitSuspending(null, null, null, this);
   }

   public SuspendingContinuation3(Continuation continuation) {
      super(continuation);
   }
}

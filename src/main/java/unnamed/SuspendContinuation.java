/*
 * Resumption frame for the suspending MiscUtils.suspendCall. invokeSuspend stores the result and
 * calls suspendCall again with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends BaseContinuation {
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit of label is set on every resume, and the lower bits are left as they were.
      this.label |= Integer.MIN_VALUE;
      return MiscUtils.suspendCall(null, null, this);
   }

   public SuspendContinuation(Continuation completion) {
      super(completion);
   }
}

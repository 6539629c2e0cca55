/*
 * Resumption frame for TaskRunner.run, with owner and job slots. invokeSuspend keeps the result,
 * sets the sign bit of label, and calls run again with null arguments and this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendTaskContinuation extends BaseContinuation {
   public TaskOwner owner;
   public TaskJob job;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return TaskRunner.run(null, null, this);
   }

   public SuspendTaskContinuation(Continuation completion) {
      super(completion);
   }
}

package unnamed;

import kotlin.coroutines.Continuation;

public final class ProcessContinuation5 extends Continuation2 {
   public ProcessInput L$0;
   public Object result;
   public int label;
   public final SuspendProcessor this$0;

   public ProcessContinuation5(SuspendProcessor processor, Continuation c) {
      super(c);
      this.this$0 = processor;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Setting the sign bit tells process that this continuation is resuming rather than making a
      // fresh call.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.process(null, this);
   }
}

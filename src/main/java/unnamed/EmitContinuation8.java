package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;

/**
 * Keeps the state of ScopedFlowCollector.emit across a suspension. A resume re-enters emit with
 * this object and a null value.
 */
public final class EmitContinuation8 extends Continuation2 {
   public final ScopedFlowCollector owner;
   public Object result;
   public int label;
   public Job job;
   public Object value;
   public ScopedFlowCollector collector;

   public EmitContinuation8(final ScopedFlowCollector scopedFlowCollector, final Continuation continuation) {
      super(continuation);
      this.owner = scopedFlowCollector;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      // The sign bit marks the next emit call as a resume.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}

/*
 * A JobSupport-backed deferred that can be failed with completeExceptionally, awaited by
 * suspending through awaitInternal, and read synchronously with getCompleted once its state has
 * settled.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

import kotlin.coroutines.Continuation;

public final class CompletableDeferredImpl extends JobSupport implements AdWaiter {
   public CompletableDeferredImpl() {
      super(true);
      this.initState(null);
   }

   public final boolean completeExceptionally(Throwable exception) {
      return this.tryComplete(new ExceptionState(exception, false));
   }

   @Override
   public final Object await(Continuation continuation) {
      return this.awaitInternal(continuation);
   }

   @Override
   public final Object getCompleted() {
      Object state = this.getStateInternal();
      // A Nil state means the job has not completed, and this is reported through
      // Errors.illegalState.
      if (state instanceof Nil) {
         Errors.illegalState("This job has not completed yet");
         return null;
      } else if (state instanceof ExceptionState) {
         // A failed job rethrows its stored exception unchanged through sneakyThrow, whether or
         // not it is checked.
         throw sneakyThrow(((ExceptionState) state).exception);
      } else {
         return IoUtil.unwrap(state);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

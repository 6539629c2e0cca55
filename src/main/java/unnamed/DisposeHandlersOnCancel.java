/*
 * When cancelled, disposes the handle stored in each AwaitAllHandler it was given, in array order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.DisposableHandle;

public final class DisposeHandlersOnCancel implements CancellationHandler {
   public final AwaitAllHandler[] handlers;

   public DisposeHandlersOnCancel(AwaitAllHandler[] handlers) {
      super();
      this.handlers = handlers;
   }

   @Override
   public final void onCancel(Throwable cause) {
      this.disposeAll();
   }

   /**
    * Stops at the first handler whose handle is still null, because the Intrinsics call throws
    * UninitializedPropertyAccessException; handles later in the array are then left undisposed. An
    * empty array does nothing.
    */
   public final void disposeAll() {
      AwaitAllHandler[] handlers = this.handlers;
      int index = 0;

      for(int count = handlers.length; index < count; ++index) {
         AwaitAllHandler handler = handlers[index];
         DisposableHandle handle = handler.handle;
         if (handle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handle");
            throw null;
         }

         handle.dispose();
      }

   }

   @Override
   public final String toString() {
      // Concatenating the array prints its identity form rather than the handlers it holds.
      return "DisposeHandlersOnCancel[" + this.handlers + ']';
   }
}

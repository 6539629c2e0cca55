/*
 * Zero-argument callback bound to a Ps3ToolsFragment, whose mode picks the action. Mode 0 opens a
 * directory picker with a multi-step coroutine. Modes 1 and 2 open a file picker whose split
 * prompt handler is built with variant 0 or 1. Every other mode returns the fragment's initialized
 * field.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReviewPromptAction implements Function0 {
   // Selects which action this instance performs
   public final byte mode;
   public final Ps3ToolsFragment owner;

   public ReviewPromptAction(Ps3ToolsFragment owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      Unit result;
      byte mode = this.mode;
      Ps3ToolsFragment owner = this.owner;
      switch (mode) {
         case 0:
            // The callback coroutine holds the fragment and is built with state 14. The "r"
            // argument goes to the picker unchanged.
            DialogHelper.INSTANCE.pickDirectory("r", new MultiStepCoroutine(owner, null, (byte)14));
            result = Unit.INSTANCE;
            break;
         case 1:
            DialogHelper.INSTANCE.pickFile("r", new SplitPromptHandler(owner, (byte) 0));
            result = Unit.INSTANCE;
            break;
         case 2:
            DialogHelper.INSTANCE.pickFile("r", new SplitPromptHandler(owner, (byte) 1));
            result = Unit.INSTANCE;
            break;
         // Modes 3 to 9, negative modes and larger modes all return the same field without side
         // effects; only modes 0 to 2 open a picker and return Unit.
         case 3:
            return owner.initialized;
         case 4:
            return owner.initialized;
         case 5:
            return owner.initialized;
         case 6:
            return owner.initialized;
         case 7:
            return owner.initialized;
         case 8:
            return owner.initialized;
         default:
            return owner.initialized;
      }

      return result;
   }
}

/*
 * Suspendable two-argument lambda whose state byte picks one UI action: a warning or error alert,
 * dismissing the shared progress dialog, showing the erasure report sheet, or checking whether a
 * review prompt is due. create makes a copy with the same state and a new completion. invoke
 * builds that copy and runs invokeSuspend on it once with Unit. Each action first rethrows a
 * failed result, and no branch suspends, so each action finishes in that single call.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.torbera.blockdevice.BlockDevice;
import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ErasureDialogCoroutine extends ArityLambda2 implements Function2 {
   // Selects which action this coroutine performs
   public final byte state;

   public ErasureDialogCoroutine(int arity, Continuation continuation, byte state) {
      super(arity, continuation);
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Continuation created;
      // The value argument is ignored. Negative states and states above 9 fall to default and give
      // state 9; for example, state 12 yields a copy with state 9, which reaches the same default
      // branch in invokeSuspend.
      switch (this.state) {
         case 0:
            created = new ErasureDialogCoroutine(2, completion, (byte)0);
            break;
         case 1:
            created = new ErasureDialogCoroutine(2, completion, (byte)1);
            break;
         case 2:
            created = new ErasureDialogCoroutine(2, completion, (byte)2);
            break;
         case 3:
            created = new ErasureDialogCoroutine(2, completion, (byte)3);
            break;
         case 4:
            created = new ErasureDialogCoroutine(2, completion, (byte)4);
            break;
         case 5:
            created = new ErasureDialogCoroutine(2, completion, (byte)5);
            break;
         case 6:
            created = new ErasureDialogCoroutine(2, completion, (byte)6);
            break;
         case 7:
            created = new ErasureDialogCoroutine(2, completion, (byte)7);
            break;
         case 8:
            created = new ErasureDialogCoroutine(2, completion, (byte)8);
            break;
         default:
            created = new ErasureDialogCoroutine(2, completion, (byte)9);
      }

      return created;
   }

   @Override
   public final Object invoke(Object scopeArg, Object continuationArg) {
      byte state = this.state;
      Unit unit = Unit.INSTANCE;
      CoroutineScope scope = (CoroutineScope)scopeArg;
      Continuation continuation = (Continuation)continuationArg;
      // States 6, 8 and the default return what invokeSuspend produced: a Boolean for 6 and 9, and
      // Unit or null for 8. All other states discard that result and return Unit.
      switch (state) {
         case 0:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 1:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 2:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 3:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 4:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 5:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 6:
            return ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
         case 7:
            ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
         case 8:
            return ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
         default:
            return ((ErasureDialogCoroutine)this.create(scope, continuation)).invokeSuspend(unit);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte state = this.state;
      Object outcome = null;
      switch (state) {
         case 0:
            // throwOnFailure rethrows the exception held by a failed Result; a normal value passes
            // through.
            ResultKt.throwOnFailure(result);
            // One-button alert whose title, message and OK label come from string resources; the
            // other slots are left null.
            DialogHelper.showAlert(
               DialogHelper.INSTANCE,
               DialogHelper.getString2(R.string.ps3_warning),
               DialogHelper.getString2(R.string.ps3_split_partial_output_kept),
               DialogHelper.getString2(R.string.ps3_ok),
               null,
               null,
               null,
               null,
               null,
               null,
               8184
            );
            outcome = Unit.INSTANCE;
            break;
         // State 1 shows the same partial-output warning as state 0.
         case 1:
            ResultKt.throwOnFailure(result);
            DialogHelper.showAlert(
               DialogHelper.INSTANCE,
               DialogHelper.getString2(R.string.ps3_warning),
               DialogHelper.getString2(R.string.ps3_split_partial_output_kept),
               DialogHelper.getString2(R.string.ps3_ok),
               null,
               null,
               null,
               null,
               null,
               null,
               8184
            );
            outcome = Unit.INSTANCE;
            break;
         // State 2 reports a failed rename as an error, not a warning.
         case 2:
            ResultKt.throwOnFailure(result);
            DialogHelper.showAlert(
               DialogHelper.INSTANCE,
               DialogHelper.getString2(R.string.ps3_error),
               DialogHelper.getString2(R.string.ps3_split_rename_failed),
               DialogHelper.getString2(R.string.ps3_ok),
               null,
               null,
               null,
               null,
               null,
               null,
               8184
            );
            outcome = Unit.INSTANCE;
            break;
         // State 3 shows the unsupported-file error.
         case 3:
            ResultKt.throwOnFailure(result);
            DialogHelper.showAlert(
               DialogHelper.INSTANCE,
               DialogHelper.getString2(R.string.ps3_error),
               DialogHelper.getString2(R.string.ps3_unsupported_file),
               DialogHelper.getString2(R.string.ps3_ok),
               null,
               null,
               null,
               null,
               null,
               null,
               8184
            );
            outcome = Unit.INSTANCE;
            break;
         // State 4 warns that the patch was only partly applied.
         case 4:
            ResultKt.throwOnFailure(result);
            DialogHelper.showAlert(
               DialogHelper.INSTANCE,
               DialogHelper.getString2(R.string.ps3_warning),
               DialogHelper.getString2(R.string.ps3_patch_partial),
               DialogHelper.getString2(R.string.ps3_ok),
               null,
               null,
               null,
               null,
               null,
               null,
               8184
            );
            outcome = Unit.INSTANCE;
            break;
         case 5:
            ResultKt.throwOnFailure(result);

            // Any exception from get or dismiss is swallowed, so the reference below is still
            // reset.
            try {
               AppCompatDialog dialog = UsbDeviceManager.progressDialogRef.get();
               if (dialog != null) {
                  dialog.dismiss();
               }
            } catch (Throwable ignored) {
            }

            // The reference is cleared even when no dialog was set, so later callers find null
            // instead of a dismissed dialog.
            UsbDeviceManager.progressDialogRef.set(null);
            outcome = Unit.INSTANCE;
            break;
         // State 7 repeats the dismissal done by state 5.
         case 7:
            ResultKt.throwOnFailure(result);

            try {
               AppCompatDialog dialog = UsbDeviceManager.progressDialogRef.get();
               if (dialog != null) {
                  dialog.dismiss();
               }
            } catch (Throwable ignored) {
            }

            UsbDeviceManager.progressDialogRef.set(null);
            outcome = Unit.INSTANCE;
            break;
         case 8: {
            ResultKt.throwOnFailure(result);
            FragmentActivity activity = MyMainActivity.instance;
            // With no main activity or no fragment manager, outcome stays null instead of Unit.
            if (activity != null) {
               FragmentManager fragmentManager = activity.getSupportFragmentManager();
               if (fragmentManager != null) {
                  CacheRegistry holder = CacheRegistry.cachedSignature;
                  ErasureRecord source;
                  // The sheet needs a source record from the cached signature; without one,
                  // nothing is shown.
                  if (holder != null) {
                     source = holder.source;
                  } else {
                     source = null;
                  }

                  try {
                     // The tag lookup keeps a second sheet from being added while one is already
                     // attached. Exceptions from show are swallowed.
                     if (source != null && fragmentManager.findFragmentByTag("ErasureReportSheet") == null) {
                        (new ErasureReportSheet()).show(fragmentManager, "ErasureReportSheet");
                     }
                  } catch (Throwable ignored) {
                  }

                  outcome = Unit.INSTANCE;
               }
            }
            break;
         }
         // Reached by state 6, state 9 and any other value; it yields a Boolean instead of Unit.
         default: {
            ResultKt.throwOnFailure(result);
            Boolean shouldPrompt;
            // Once "reviewed" is true the prompt is never due, whatever the stored time.
            if (DialogHelper.prefs.getBoolean("reviewed", false)) {
               shouldPrompt = Boolean.FALSE;
            } else {
               // A missing time reads as 0, so the prompt is due at once. With a stored 1000, a
               // clock at 999 gives FALSE and a clock at 1000 gives TRUE.
               long nextPromptTime = DialogHelper.prefs.getLong("next_review_prompt_time", 0L);
               shouldPrompt = System.currentTimeMillis() < nextPromptTime ? Boolean.FALSE : Boolean.TRUE;
            }

            outcome = shouldPrompt;
         }
      }

      return outcome;
   }
}

/*
 * Runs one of 25 coroutine bodies for ActivityController, chosen by $arity: 0 to 23 have their own
 * case and any other value falls to the last. Each body first passes its result to
 * CommonUtils4.throwIfFailed, then does one UI step: clearing text views, setting the viewModel's
 * loading flag, updating the copy-state progress dialog, showing alerts or a rename prompt,
 * opening pickers, copying a path or toggling btnFix. invoke builds a fresh copy through create
 * with the same selector and runs its invokeSuspend. Bodies 14, 15 and 19 act on the game at
 * selectedIndex and turn any exception into a CrashReporter report and an error alert.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.torbera.commons.MyApplication;
import com.torbera.commons.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each instance carries only its selector and controller; the continuation goes to ArityLambda2
 * through super.
 */
public final class Ps2DialogLambda extends ArityLambda2 implements Function2 {
    // Selects which of the lambda bodies below runs.
    public final byte $arity;
    /**
     * The controller every body reads and writes: its text views, btnFix, viewModel, games,
     * selectedIndex and action factories.
     */
    public final ActivityController $this;

    public Ps2DialogLambda(ActivityController controller, Continuation $completion, byte selector) {
        // Arity 2 matches Function2: invoke takes the coroutine scope and the continuation.
        super(2, $completion);
        $arity = selector;
        $this = controller;
    }

    /**
     * Makes a new instance for the given continuation with the same controller and selector;
     * value, the scope, is not kept. Selectors above 23 are rebuilt as 24, which runs the same
     * default body.
     */
    @Override
    public final Continuation create(Object value, Continuation $completion) {
        switch ($arity) {
        case 0:
            return new Ps2DialogLambda($this, $completion, (byte)0);
        case 1:
            return new Ps2DialogLambda($this, $completion, (byte)1);
        case 2:
            return new Ps2DialogLambda($this, $completion, (byte)2);
        case 3:
            return new Ps2DialogLambda($this, $completion, (byte)3);
        case 4:
            return new Ps2DialogLambda($this, $completion, (byte)4);
        case 5:
            return new Ps2DialogLambda($this, $completion, (byte)5);
        case 6:
            return new Ps2DialogLambda($this, $completion, (byte)6);
        case 7:
            return new Ps2DialogLambda($this, $completion, (byte)7);
        case 8:
            return new Ps2DialogLambda($this, $completion, (byte)8);
        case 9:
            return new Ps2DialogLambda($this, $completion, (byte)9);
        case 10:
            return new Ps2DialogLambda($this, $completion, (byte)10);
        case 11:
            return new Ps2DialogLambda($this, $completion, (byte)11);
        case 12:
            return new Ps2DialogLambda($this, $completion, (byte)12);
        case 13:
            return new Ps2DialogLambda($this, $completion, (byte)13);
        case 14:
            return new Ps2DialogLambda($this, $completion, (byte)14);
        case 15:
            return new Ps2DialogLambda($this, $completion, (byte)15);
        case 16:
            return new Ps2DialogLambda($this, $completion, (byte)16);
        case 17:
            return new Ps2DialogLambda($this, $completion, (byte)17);
        case 18:
            return new Ps2DialogLambda($this, $completion, (byte)18);
        case 19:
            return new Ps2DialogLambda($this, $completion, (byte)19);
        case 20:
            return new Ps2DialogLambda($this, $completion, (byte)20);
        case 21:
            return new Ps2DialogLambda($this, $completion, (byte)21);
        case 22:
            return new Ps2DialogLambda($this, $completion, (byte)22);
        case 23:
            return new Ps2DialogLambda($this, $completion, (byte)23);
        default:
            return new Ps2DialogLambda($this, $completion, (byte)24);
        }
    }

    /**
     * Casts value to CoroutineScope and completion to Continuation, so a wrong type fails here
     * with ClassCastException. Every branch does the same thing: the result of invokeSuspend is
     * dropped and Unit is returned.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope)value;
        Continuation continuation = (Continuation)completion;
        switch ($arity) {
        case 0:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 1:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 2:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 3:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 4:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 5:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 6:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 7:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 8:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 9:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 10:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 11:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 12:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 13:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 14:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 15:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 16:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 17:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 18:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 19:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 20:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 21:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 22:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        case 23:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        default:
            ((Ps2DialogLambda)this.create(scope, continuation)).invokeSuspend(unit);
            return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stays null unless body 21 finds a ClipboardManager.
        ClipboardManager manager = null;
        Unit unit = Unit.INSTANCE;
        switch ($arity) {
        // Clears the three disk info views. When tvGameCount is null, nothing is cleared. Once it
        // is set, the other two must be set as well, or throwUninitializedPropertyAccessException
        // ends the body naming the missing property, and the throw null after it is never reached.
        case 0: {
            CommonUtils4.throwIfFailed(result);
            TextView tvGameCount = this.$this.tvGameCount;
            if (tvGameCount != null) {
                tvGameCount.setText("");
                TextView tvPartitionTable = this.$this.tvPartitionTable;
                if (tvPartitionTable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPartitionTable");
                    throw null;
                }
                tvPartitionTable.setText("");
                TextView tvAvailableSpace = this.$this.tvAvailableSpace;
                if (tvAvailableSpace == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAvailableSpace");
                    throw null;
                }
                tvAvailableSpace.setText("");
            }

            return unit;
        }
        case 1:
            // Leaves the loading flag as it is; only the alert is shown.
            CommonUtils4.throwIfFailed(result);
            // Offers the full defragmenter as the positive action.
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_quick_defragmentation_failed), DialogHelper.getString2(R.string.ps2_quick_defragmentation_failed_msg), DialogHelper.getString2(R.string.ps2_run_full_defragmenter), DialogHelper.getString2(R.string.ps2_cancel), this.$this.fullDefragmentAction(), null, null, null, null, 8160);
            return unit;
        // Marks loading before writing the analyzing title and the wait text into the copy-state
        // dialog; the remaining five progress arguments are passed as null.
        case 2: {
            CommonUtils4.throwIfFailed(result);
            ImportController controller = this.$this.viewModel;
            controller.loading.setValue(Boolean.TRUE);
            ProgressDialogFragment copyState = controller.getCopyState();
            DialogHelper helper = DialogHelper.INSTANCE;
            copyState.updateProgress(DialogHelper.getString2(R.string.ps2_analyzing), DialogHelper.getString2(R.string.ps2_please_wait), null, null, null, null, null);
            return unit;
        }
        // Bodies 3, 4, 8, 9, 16 and 17 are identical: each only sets loading to false.
        case 3:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        case 4:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        // Sets only the progress title; loading is not touched and the six other arguments are
        // null.
        case 5: {
            CommonUtils4.throwIfFailed(result);
            ProgressDialogFragment copyState = this.$this.viewModel.getCopyState();
            DialogHelper helper = DialogHelper.INSTANCE;
            copyState.updateProgress(DialogHelper.getString2(R.string.ps2_collecting_files), null, null, null, null, null, null);
            return unit;
        }
        // Loading is cleared before the no-games alert, which has OK as its only button text.
        case 6:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_games_found), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            return unit;
        // The only body besides 2 that sets loading to true.
        case 7:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.TRUE);
            return unit;
        case 8:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        case 9:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        // Bodies 10 and 11 are the same: the not-enough-space alert is shown first, then loading
        // is cleared.
        case 10:
            CommonUtils4.throwIfFailed(result);
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_enough_space), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        case 11:
            CommonUtils4.throwIfFailed(result);
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getString2(R.string.ps2_no_enough_space), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        // Error alert with OK plus a second action from popsSetupAction; unlike body 13 it has no
        // cancel text.
        case 12:
            CommonUtils4.throwIfFailed(result);
            // The message names the two pack files. The extra action shows the set-up dialog again.
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_error), DialogHelper.getFormattedString(R.string.ps2_import_vcd_wrong_file, "POPS_IOX.PAK", "POPS.PAK"), DialogHelper.getString2(R.string.ps2_ok), null, this.$this.popsSetupAction(), null, null, null, null, 8168);
            return unit;
        // The confirmation has OK and cancel texts; regenerateAction is obtained from the
        // controller each time this body runs.
        case 13:
            CommonUtils4.throwIfFailed(result);
            // The config is regenerated only from the OK action.
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_warning), DialogHelper.getString2(R.string.ps2_regenerate_ul_cfg_confirmation), DialogHelper.getString2(R.string.ps2_ok), DialogHelper.getString2(R.string.ps2_cancel), this.$this.regenerateAction(), null, null, null, null, 8160);
            return unit;
        // Asks before removing the selected game; nothing is removed in this body itself.
        case 14: {
            CommonUtils4.throwIfFailed(result);

            try {
                // -1 stands for no selection. An index at or past the end of the games shows
                // nothing.
                int idx = this.$this.selectedIndex;
                // The left test runs first, so the usual -1 case never calls games.size().
                if (idx != -1 && idx < this.$this.games.size()) {
                    // The game's name is the single format argument of the removal question.
                    Object[] args = new Object[1];
                    FileEntry2 entry = this.$this.games.get(idx);
                    DialogHelper helper = DialogHelper.INSTANCE;
                    String title = DialogHelper.getString2(R.string.ps2_warning);
                    int messageId = R.string.ps2_are_you_sure_you_want_to_remove_game;
                    args[0] = entry.name;
                    // The removal runs only if the user confirms, through a RemoveGameCoroutine bound
                    // to this entry.
                    DialogHelper.showAlert(helper, title, DialogHelper.getFormattedString(messageId, args), DialogHelper.getString2(R.string.ps2_yes), DialogHelper.getString2(R.string.ps2_no), this.$this.removeAction(entry), null, null, null, null, 8160);
                }
            } catch (Throwable e) {
                // Any exception from the lookup or the dialog is printed, reported to
                // CrashReporter and shown to the user instead of escaping the coroutine.
                e.printStackTrace();
                CrashReporter.report(e);
                DialogHelper helper = DialogHelper.INSTANCE;
                String title = DialogHelper.getString2(R.string.ps2_error);
                String message = e.getMessage();
                // Exceptions built with no detail message get the generic error text instead.
                if (message == null) {
                    message = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }

                DialogHelper.showAlert(helper, title, message, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            }

            return unit;
        }
        // Opens a rename prompt prefilled with the selected game's name, with the same index
        // checks and error handling as body 14. GameEntryLambda gets the entry before the
        // controller here and the reverse order in body 19, so the two calls use different
        // constructors.
        case 15: {
            CommonUtils4.throwIfFailed(result);

            try {
                int idx = this.$this.selectedIndex;
                if (idx != -1 && idx < this.$this.games.size()) {
                    FileEntry2 entry = this.$this.games.get(idx);
                    DialogHelper.showTextInputDialog(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_rename), entry.name, DialogHelper.getString2(R.string.ps2_enter_new_name), 31, DialogHelper.getString2(R.string.ps2_ok), null, DialogHelper.getString2(R.string.ps2_cancel), new GameEntryLambda(entry, this.$this, null), null, 1616);
                }
            } catch (Throwable e) {
                // Same fallback as body 14: print, report, then an error alert with the exception
                // message or the generic text.
                e.printStackTrace();
                CrashReporter.report(e);
                DialogHelper helper = DialogHelper.INSTANCE;
                String title = DialogHelper.getString2(R.string.ps2_error);
                String message = e.getMessage();
                if (message == null) {
                    message = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(helper, title, message, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            }

            return unit;
        }
        case 16:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        case 17:
            CommonUtils4.throwIfFailed(result);
            this.$this.viewModel.loading.setValue(Boolean.FALSE);
            return unit;
        // Opens a file picker whose callback is PickResultLambda body 1, with the same "rw"
        // argument as the directory pickers in bodies 19 and 20.
        case 18: {
            CommonUtils4.throwIfFailed(result);
            DialogHelper.INSTANCE.pickFile("rw", new PickResultLambda(this.$this, null, (byte)1));
            return unit;
        }
        // Opens a directory picker for the selected game, but only for an entry that is not
        // INVALID and has a size above zero; an empty or invalid entry, or no selection, returns
        // without a picker.
        case 19: {
            CommonUtils4.throwIfFailed(result);
            try {
                int idx = this.$this.selectedIndex;
                if (idx != -1 && idx < this.$this.games.size()) {
                    FileEntry2 entry = this.$this.games.get(idx);
                    if (entry.type != EntryType.INVALID && entry.size > 0L) {
                        // The callback is a GameEntryLambda bound to the controller and this
                        // entry.
                        DialogHelper.INSTANCE.pickDirectory("rw", new GameEntryLambda(this.$this, entry, null));
                        return unit;
                    }
                }
                // No selection, an out-of-range index or an entry that fails the check above ends
                // here with no dialog.
                return unit;
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReporter.report(e);
                DialogHelper helper = DialogHelper.INSTANCE;
                String title = DialogHelper.getString2(R.string.ps2_error);
                String message = e.getMessage();
                if (message == null) {
                    message = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }

                DialogHelper.showAlert(helper, title, message, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            }

            // Reached only after the catch block has shown its error alert.
            return unit;
        }
        // Refuses to open the picker while a load runs. Intrinsics.areEqual tolerates null, so a
        // loading value that was never set counts as not loading: areEqual(null, TRUE) is false
        // and the picker opens.
        case 20: {
            CommonUtils4.throwIfFailed(result);
            if (!Intrinsics.areEqual(this.$this.viewModel.loading.getValue(), Boolean.TRUE)) {
                DialogHelper.INSTANCE.pickDirectory("rw", new PickResultLambda(this.$this, null, (byte)0));
            }

            return unit;
        }
        // Copies the text /POPS/, which is also the clip label, to the clipboard. If the service
        // lookup returns null or another type, manager stays null and nothing is copied; any
        // exception is only reported.
        case 21: {
            CommonUtils4.throwIfFailed(result);

            try {
                AtomicReference reference = MyApplication.instanceRef;
                // AppUtils.requireApplication supplies the context for the clipboard service
                // lookup.
                Object systemService = AppUtils.requireApplication().getSystemService("clipboard");
                if (systemService instanceof ClipboardManager) {
                    manager = (ClipboardManager)systemService;
                }

                if (manager != null) {
                    manager.setPrimaryClip(ClipData.newPlainText("/POPS/", "/POPS/"));
                }
            } catch (Throwable e) {
                CrashReporter.report(e);
            }

            // The path-copied message comes after the try, so it is shown in every case, whether
            // or not the copy took place.
            DialogHelper helper = DialogHelper.INSTANCE;
            DriveUtils.showMessage(DialogHelper.getString2(R.string.ps2_import_vcd_path_copied));
            return unit;
        }
        case 22:
            CommonUtils4.throwIfFailed(result);
            // Offers three actions: select the file (the picker of ClickDispatchListener's last
            // kind), finish, or copy the path through UsbPollingTask variant 2 (body 21).
            DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps2_import_vcd_setup_title), DialogHelper.getFormattedString(R.string.ps2_import_vcd_setup_body, "POPS_IOX.PAK"), DialogHelper.getString2(R.string.ps2_import_vcd_select_file), DialogHelper.getString2(R.string.ps2_import_vcd_done), this.$this.selectPopsAction(), null, null, DialogHelper.getString2(R.string.ps2_import_vcd_copy_path), new UsbPollingTask(this.$this, (byte) 2), 2016);
            return unit;
        // Body 23 enables btnFix and the default body disables it. btnFix must be initialised, or
        // the Kotlin exception names it.
        case 23: {
            CommonUtils4.throwIfFailed(result);
            View btnFix = this.$this.btnFix;
            if (btnFix == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnFix");
                throw null;
            }
            btnFix.setEnabled(true);
            return unit;
        }
        // Every selector above 23 lands here.
        default: {
            CommonUtils4.throwIfFailed(result);
            View btnFix = this.$this.btnFix;
            if (btnFix == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnFix");
                throw null;
            }
            // Same precondition as body 23.
            btnFix.setEnabled(false);
            return unit;
        }
        }
    }
}

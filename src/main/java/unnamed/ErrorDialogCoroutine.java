/*
 * Coroutine block that reports the outcome held in a DialogState. On success it shows the success
 * dialog; otherwise it shows an alert titled with the error string, carrying the state's message
 * and an OK button. create copies the mode byte into each new instance, but every mode runs the
 * same steps, so the mode does not change what is shown. invoke builds a fresh instance bound to
 * the given continuation and runs its body once with Unit, so each launch works on its own copy
 * rather than on this template object.
 */
package unnamed;

import com.torbera.commons.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ErrorDialogCoroutine extends ArityLambda2 implements Function2 {
    /**
     * create keeps values 0 to 5 as given and turns any other value into 6, which takes the
     * default branch with the same behaviour.
     */
    public final byte mode;
    /**
     * Shared, not copied, between this instance and every instance create makes from it, so its
     * success flag and message are read when the body runs.
     */
    public final DialogState dialogState;

    public ErrorDialogCoroutine(DialogState dialogState, Continuation continuation, byte b) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.mode = b;
        this.dialogState = dialogState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the continuation, the stored dialogState and the
        // mode go into the new instance.
        switch (this.mode) {
            case 0:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 0);
            case 1:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 1);
            case 2:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 2);
            case 3:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 3);
            case 4:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 4);
            case 5:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 5);
            default:
                return new ErrorDialogCoroutine(this.dialogState, continuation, (byte) 6);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        // These casts throw ClassCastException if the caller passes anything other than a scope
        // and a continuation.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Each branch runs the new instance's body at once on the calling thread and returns Unit
        // instead of the body's result.
        switch (b) {
            case 0:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 4:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ErrorDialogCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte b = this.mode;
        // The body returns Unit on both paths. A failed result, or an exception from the dialog
        // helpers, propagates to the caller.
        Unit unit = Unit.INSTANCE;
        DialogState dialogState = this.dialogState;
        switch (b) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure, so no dialog is shown in
                // that case.
                ResultKt.throwOnFailure(obj);
                // The success flag alone picks the dialog; the message is used only on the failure
                // path.
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    // The title and button text come from string resources, and the body text is
                    // dialogState.message as stored.
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
            // Cases 1 to 5 and the default repeat case 0 step for step.
            case 1:
                ResultKt.throwOnFailure(obj);
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
            case 4:
                ResultKt.throwOnFailure(obj);
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
            case 5:
                ResultKt.throwOnFailure(obj);
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                if (dialogState.success) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    DialogHelper.showSuccessDialog(null, 3);
                } else {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_error), dialogState.message, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                }
                return unit;
        }
    }
}

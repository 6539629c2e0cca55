/*
 * Shows an error from a captured Throwable to the user, with sixteen variants in one
 * suspend-lambda class picked by the kind byte. create returns a copy with the same error and
 * kind, bound to a new continuation. invoke builds that copy and runs its body, and invokeSuspend
 * does the work. Most kinds build a title, a message and an OK label from string resources and
 * pass them to DialogHelper.showAlert. Kind 2 goes through the billing error dialog on the main
 * activity instead, and kind 3 sends one combined line to DriveUtils.showMessage.
 */
package unnamed;

import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ErrorDialogCoroutine2 extends ArityLambda2 implements Function2 {
    /**
     * Selects the body that invokeSuspend runs. Values 0 to 14 each have their own branch, and any
     * other value, negatives included, takes the default branch, which create records as 15.
     */
    public final byte kind;
    /**
     * The Throwable whose text is shown. It is passed unchanged into every copy made by create and
     * is read only inside invokeSuspend.
     */
    public final Throwable error;

    public ErrorDialogCoroutine2(Throwable th, Continuation continuation, byte kind) {
        // Arity 2 matches Function2, whose invoke takes a coroutine scope and a continuation.
        super(2, continuation);
        this.kind = kind;
        this.error = th;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        byte kind = this.kind;
        Throwable error = this.error;
        // Every branch keeps the error and the kind, differing only in the literal. A kind outside
        // 0 to 14 is stored as 15, which still reaches the default branch of invokeSuspend, so
        // behaviour is unchanged.
        switch (kind) {
            case 0:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 0);
            case 1:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 1);
            case 2:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 2);
            case 3:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 3);
            case 4:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 4);
            case 5:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 5);
            case 6:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 6);
            case 7:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 7);
            case 8:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 8);
            case 9:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 9);
            case 10:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 10);
            case 11:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 11);
            case 12:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 12);
            case 13:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 13);
            case 14:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 14);
            default:
                return new ErrorDialogCoroutine2(error, continuation, (byte) 15);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Every kind except 2 throws away what invokeSuspend returns and answers Unit. Kind 2
        // returns the body's result, which is null when no main activity instance exists.
        switch (kind) {
            case 0:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                return ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 3:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 4:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 6:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 7:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 8:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 9:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 10:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 11:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 12:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 13:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 14:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ErrorDialogCoroutine2) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // In every branch throwIfFailed runs before any string lookup, so if it throws, no
                // text is built and nothing is shown.
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance = DialogHelper.INSTANCE;
                // Kind 0 uses the defragmenter resources. It passes a title, then a fixed lead-in
                // and the error text, to StringUtils2.join with a newline between them.
                String title = DialogHelper.getString2(R.string.defragmenter_error);
                String defragmenter_an_error_happened = DialogHelper.getString2(R.string.defragmenter_an_error_happened);
                String message = this.error.getMessage();
                // Only the second part falls back. With a null getMessage the unknown-error
                // resource follows the lead-in, so the dialog still gets both parts.
                if (message == null) {
                    message = DialogHelper.getString2(R.string.defragmenter_unknown_error);
                }
                // Only the title, message and OK label vary. The six nulls and the constant 8184
                // are identical in every showAlert call in this method, so a change to showAlert's
                // parameters has to be made in all the alert branches.
                DialogHelper.showAlert(instance, title, StringUtils2.join(defragmenter_an_error_happened, "\n", message), DialogHelper.getString2(R.string.defragmenter_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 1:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance2 = DialogHelper.INSTANCE;
                // Kind 1 uses the game converter title, fallback and OK label.
                String title2 = DialogHelper.getString2(R.string.game_converter_error);
                // Kinds 1 and 10 to 15 take their text from ErrorMessages.getErrorMessage rather
                // than getMessage. The resource fallback applies only when that returns null.
                String errorMessage = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage == null) {
                    errorMessage = DialogHelper.getString2(R.string.game_converter_unknown_error);
                }
                DialogHelper.showAlert(instance2, title2, errorMessage, DialogHelper.getString2(R.string.game_converter_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 2:
                CommonUtils4.throwIfFailed(obj);
                MyMainActivity mainActivity = MyMainActivity.instance;
                MyMainActivity myMainActivity = MyMainActivity.instance;
                // MyMainActivity.instance is static. If it is null, nothing is shown and the body
                // returns null instead of Unit.
                if (myMainActivity != null) {
                    // The raw getMessage is passed as is, so a null message reaches
                    // showErrorDialog as null. The third argument is always null here.
                    BillingManager.showErrorDialog(myMainActivity, this.error.getMessage(), null);
                    return Unit.INSTANCE;
                }
                return null;
            case 3:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance3 = DialogHelper.INSTANCE;
                // Kind 3 shows no title. It builds one line from the sdcard-failure resource, a
                // fixed error tag and the message. For the message "EIO" the text is the resource,
                // a newline, then " error 0x3 : EIO".
                StringBuilder append = new StringBuilder(DialogHelper.getString2(R.string.main_failed_to_detect_sdcard)).append("\n error 0x3 : ");
                String message2 = this.error.getMessage();
                // StringBuilder.append writes a null message as the four letters "null", so the
                // text then ends with " : null".
                DriveUtils.showMessage(append.append(message2).toString());
                return Unit.INSTANCE;
            case 4:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance4 = DialogHelper.INSTANCE;
                // Kinds 4, 5, 6, 7 and 9 share this exact body. Each uses the ps2 title, the raw
                // message (or the ps2 an-error-happened resource when it is null) and the ps2 OK
                // label. A change meant for all of them must be repeated in each branch.
                String title3 = DialogHelper.getString2(R.string.ps2_error);
                String message3 = this.error.getMessage();
                if (message3 == null) {
                    message3 = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(instance4, title3, message3, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 5:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance5 = DialogHelper.INSTANCE;
                String title4 = DialogHelper.getString2(R.string.ps2_error);
                String message4 = this.error.getMessage();
                if (message4 == null) {
                    message4 = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(instance5, title4, message4, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 6:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance6 = DialogHelper.INSTANCE;
                String title5 = DialogHelper.getString2(R.string.ps2_error);
                String message5 = this.error.getMessage();
                if (message5 == null) {
                    message5 = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(instance6, title5, message5, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 7:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance7 = DialogHelper.INSTANCE;
                String title6 = DialogHelper.getString2(R.string.ps2_error);
                String message6 = this.error.getMessage();
                if (message6 == null) {
                    message6 = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(instance7, title6, message6, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 8:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance8 = DialogHelper.INSTANCE;
                String title7 = DialogHelper.getString2(R.string.ps2_error);
                // Unlike the other ps2 branches, kind 8 always shows the an-error-happened text as
                // a lead-in and joins the message after it with a newline, as kind 0 does.
                String ps2_an_error_happened = DialogHelper.getString2(R.string.ps2_an_error_happened);
                String message7 = this.error.getMessage();
                // A null message becomes an empty string rather than a resource, so only the
                // lead-in carries text.
                if (message7 == null) {
                    message7 = "";
                }
                DialogHelper.showAlert(instance8, title7, StringUtils2.join(ps2_an_error_happened, "\n", message7), DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 9:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance9 = DialogHelper.INSTANCE;
                String title8 = DialogHelper.getString2(R.string.ps2_error);
                String message8 = this.error.getMessage();
                if (message8 == null) {
                    message8 = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(instance9, title8, message8, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 10:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance10 = DialogHelper.INSTANCE;
                // Kind 10 pairs the ps2 title and OK label with ErrorMessages.getErrorMessage,
                // falling back to the ps2 an-error-happened resource.
                String title9 = DialogHelper.getString2(R.string.ps2_error);
                String errorMessage2 = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage2 == null) {
                    errorMessage2 = DialogHelper.getString2(R.string.ps2_an_error_happened);
                }
                DialogHelper.showAlert(instance10, title9, errorMessage2, DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 11:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance11 = DialogHelper.INSTANCE;
                // Kinds 11, 13 and 14 and the default share this body. Each uses the ps3 title and
                // OK label with the ErrorMessages text, falling back to the can-not-open-file
                // resource.
                String title10 = DialogHelper.getString2(R.string.ps3_error);
                String errorMessage3 = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage3 == null) {
                    errorMessage3 = DialogHelper.getString2(R.string.ps3_can_not_open_file);
                }
                DialogHelper.showAlert(instance11, title10, errorMessage3, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 12:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance12 = DialogHelper.INSTANCE;
                // Kind 12 is the only ps3 branch whose fallback is the unknown-error resource
                // instead of can-not-open-file.
                String title11 = DialogHelper.getString2(R.string.ps3_error);
                String errorMessage4 = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage4 == null) {
                    errorMessage4 = DialogHelper.getString2(R.string.ps3_unknown_error);
                }
                DialogHelper.showAlert(instance12, title11, errorMessage4, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 13:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance13 = DialogHelper.INSTANCE;
                String title12 = DialogHelper.getString2(R.string.ps3_error);
                String errorMessage5 = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage5 == null) {
                    errorMessage5 = DialogHelper.getString2(R.string.ps3_can_not_open_file);
                }
                DialogHelper.showAlert(instance13, title12, errorMessage5, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            case 14:
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance14 = DialogHelper.INSTANCE;
                String title13 = DialogHelper.getString2(R.string.ps3_error);
                String errorMessage6 = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage6 == null) {
                    errorMessage6 = DialogHelper.getString2(R.string.ps3_can_not_open_file);
                }
                DialogHelper.showAlert(instance14, title13, errorMessage6, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
            default:
                // The default branch repeats kind 14's body, so any kind outside 0 to 14 shows the
                // ps3 can-not-open-file fallback when no message is found.
                CommonUtils4.throwIfFailed(obj);
                DialogHelper instance15 = DialogHelper.INSTANCE;
                String title14 = DialogHelper.getString2(R.string.ps3_error);
                String errorMessage7 = ErrorMessages.getErrorMessage(this.error);
                if (errorMessage7 == null) {
                    errorMessage7 = DialogHelper.getString2(R.string.ps3_can_not_open_file);
                }
                DialogHelper.showAlert(instance15, title14, errorMessage7, DialogHelper.getString2(R.string.ps3_ok), null, null, null, null, null, null, 8184);
                return Unit.INSTANCE;
        }
    }
}

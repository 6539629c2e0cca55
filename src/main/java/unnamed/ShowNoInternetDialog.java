/*
 * Coroutine body that shows a non-cancelable "no internet" alert on the current MyMainActivity and
 * reports the outcome as a Boolean. create copies the scope into a new instance and invoke runs it
 * at once. invokeSuspend checks the activity and CommonUtils5.currentDialog before building a
 * dialog.
 */
package unnamed;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowNoInternetDialog extends ArityLambda2 implements Function2 {
    public Object scope;

    public ShowNoInternetDialog(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call gets a fresh instance, so each run holds its own scope.
        ShowNoInternetDialog showNoInternetDialog = new ShowNoInternetDialog(2, continuation);
        showNoInternetDialog.scope = scope;
        return showNoInternetDialog;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowNoInternetDialog) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CommonUtils4.throwIfFailed(result);
        boolean shown = false;
        try {
            MyMainActivity activity = MyMainActivity.instance;
            // Returns false when there is no activity or it is inactive, and true without building
            // a dialog when one is already held.
            if (activity == null) {
                Log.e("Connection", "No activity instance available");
                return Boolean.FALSE;
            }
            if (!MyMainActivity.isActive) {
                return Boolean.FALSE;
            }
            if (CommonUtils5.currentDialog != null) {
                return Boolean.TRUE;
            }
            AppCompatDialog previousDialog = CommonUtils5.currentDialog;
            if (previousDialog != null) {
                previousDialog.dismiss();
            }
            CommonUtils5.currentDialog = null;
            // isActive is read again here; if it is false, no dialog is built but shown still
            // becomes true.
            if (MyMainActivity.isActive) {
                String message = DialogHelper.getString2(R.string.common_dialog_no_internet_message);
                // setCancelable(false) keeps back presses and outside taps from closing the
                // dialog. Storing it in CommonUtils5.currentDialog lets the check above skip a
                // second dialog.
                CommonUtils5.currentDialog = new AlertDialog.Builder(activity, R.style.MyDialogTheme).setTitle(DialogHelper.getString2(R.string.common_dialog_no_internet_title)).setMessage(message).setCancelable(false).setOnDismissListener(new DialogDismissHandler((byte) 1)).show();
                AlertDialog dialog = CommonUtils5.currentDialog;
                // If the stored reference is null at this point, TRUE is returned without the
                // width adjustment.
                if (dialog == null) {
                    return Boolean.TRUE;
                }
                DialogHelper.setAlertDialogWidth(dialog);
            }
            shown = true;
        } catch (Throwable th) {
            Log.e("Connection", "Failed to show dialog", th);
        }
        return shown;
    }
}

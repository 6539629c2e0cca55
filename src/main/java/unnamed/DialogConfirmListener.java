/*
 * On click it dismisses the alert dialog first and then passes the stored GameSelection to the
 * callback, so the callback runs with the dialog already closed.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogConfirmListener implements View.OnClickListener {
    public final GameSelection argument;
    public final DispatchFunction callback;
    public final AlertDialog dialog;

    public DialogConfirmListener(AlertDialog alertDialog, DispatchFunction dispatchFunction, GameSelection gameSelection) {
        this.dialog = alertDialog;
        this.callback = dispatchFunction;
        this.argument = gameSelection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        dialog.dismiss();
        callback.invoke(argument);
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

import com.torbera.data.OutOfDateDialog;
import kotlinx.coroutines.Dispatchers;

/**
 * One click listener for two of the app's views: 0 closes the out-of-date dialog, 4 is the progress
 * dialog's cancel. The target must be exactly the type its code's branch casts to, or the click
 * throws ClassCastException.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final byte type;
    public final Object target;

    public ViewClickDispatcher(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Activity activity = (OutOfDateDialog) this.target;
                // The dialog is an Activity here, so the click closes it by finishing.
                activity.finish();
                return;
            case 4:
            default:
                ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) this.target;
                int defaultValue = ProgressDialogFragment.DEFAULT_VALUE;
                kotlinx.coroutines.CoroutineDispatcher dispatcher = CoroutineDefaults.defaultSource;
                // The click only starts a PollCoroutine, code 3, bound to the fragment, and
                // returns without waiting for it.
                Coroutines.launch(ListFactory.create(Dispatchers.getMain()), null, null, new PollCoroutine(progressDialogFragment, null, (byte) 3), 3);
                return;
        }
    }
}

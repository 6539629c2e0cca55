/*
 * Dialog click listener that closes the dialog on any button and resumes a suspended coroutine at
 * most once, whatever the button index.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceDialogClickListener implements DialogInterface.OnClickListener {
    public final AtomicBoolean dismissed;
    public final CancellableContinuation owner;

    public OnceDialogClickListener(CancellableContinuation owner, AtomicBoolean delayedSet) {
        this.dismissed = delayedSet;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
        // getAndSet lets only the first click among the listeners sharing this flag resume the
        // coroutine; later clicks just dismiss.
        if (!dismissed.getAndSet(true)) {
            this.owner.resume(null, NegativeResult.DISMISSED);
        }
    }
}

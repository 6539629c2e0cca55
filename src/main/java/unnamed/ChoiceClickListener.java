/*
 * Dialog click handler that resumes a waiting coroutine, at most once, with the item at the
 * clicked index.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import android.content.DialogInterface;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final AtomicBoolean callbackInvoked;
    public final CancellableContinuation continuation;
    public final List items;

    public ChoiceClickListener(AtomicBoolean atomicBoolean, CancellableContinuation cancellableContinuation, List list) {
        this.callbackInvoked = atomicBoolean;
        this.continuation = cancellableContinuation;
        this.items = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        dialogInterface.dismiss();
        // getAndSet lets only the first click that finds the shared flag unset resume the
        // continuation, because a continuation can be resumed only once; later clicks only dismiss
        // the dialog.
        if (!this.callbackInvoked.getAndSet(true)) {
            Object obj = this.items.get(i10);
            NegativeResult onCancellation = NegativeResult.INSTANCE;
            this.continuation.resume(obj, onCancellation);
        }
    }
}

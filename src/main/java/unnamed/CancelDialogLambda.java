/*
 * Pair of suspending one-argument lambdas that share an AtomicBoolean: kind 1 shows a warning
 * dialog and hands a new kind-0 instance to showAlert, and kind 0 sets the flag to true. invoke
 * binds a copy to the given continuation with create and runs its body at once with Unit. Showing
 * the dialog therefore never sets the flag directly; it is set only if the kind-0 instance handed
 * to showAlert is run.
 */
package unnamed;

import com.torbera.commons.R;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CancelDialogLambda extends ArityLambda2 implements Function1 {
    public final byte kind;
    public final AtomicBoolean cancelled;

    public CancelDialogLambda(AtomicBoolean cancelled, Continuation continuation, byte kind) {
        super(1, continuation);
        this.kind = kind;
        this.cancelled = cancelled;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Both branches keep the same flag and kind, so the copy bound to the new continuation
        // behaves like this instance.
        switch (kind) {
            case 0:
                return new CancelDialogLambda(cancelled, continuation, (byte) 0);

            default:
                return new CancelDialogLambda(cancelled, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object continuation) {
        switch (kind) {
            case 0:
                ((CancelDialogLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;

            default:
                ((CancelDialogLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object pathname) {
        switch (this.kind) {
            default:
                // A failed incoming result is rethrown before any dialog work, matching the kind-0
                // branch.
                CommonUtils4.throwIfFailed(pathname);
                DialogHelper helper = DialogHelper.INSTANCE;
                String string2 = DialogHelper.getString2(R.string.defragmenter_warning);
                String string3 = DialogHelper.getString2(R.string.defragmenter_are_you_sure_you_want_to_cancel_the_process);
                String string4 = DialogHelper.getString2(R.string.defragmenter_ok);
                String string = DialogHelper.getString2(R.string.defragmenter_no);
                // The nested lambda gets no continuation of its own but shares this instance's
                // flag, so running it marks the same AtomicBoolean this instance holds.
                CancelDialogLambda anon = new CancelDialogLambda(this.cancelled, (Continuation) null, (byte) 0);
                // The lambda is passed after the four looked-up strings, and the remaining slots
                // are null.
                DialogHelper.showAlert(helper, string2, string3, string4, string, anon, null, null, null, null, 8160);
                return Unit.INSTANCE;

            case 0:
                CommonUtils4.throwIfFailed(pathname);
                this.cancelled.set(true);
                return Unit.INSTANCE;
        }
    }
}

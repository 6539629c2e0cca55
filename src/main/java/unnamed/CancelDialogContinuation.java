/*
 * A suspend lambda whose byte kind chooses between two actions, in pairs. An odd kind shows a
 * warning dialog asking whether to cancel the process, and gives the dialog a new instance of the
 * even kind just below it. An even kind sets initialized to true on the fragment held in largelog.
 * invoke copies the lambda for the caller's continuation through create, keeping largelog and the
 * kind, and then runs invokeSuspend on that copy. So kind 3 opens the dialog with a kind-2
 * instance, and running that instance sets the flag.
 */
package unnamed;

import com.torbera.commons.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Arity 1 with Function1 means it is called with one argument, the continuation. The kinds form
 * seven ask/confirm pairs, from (1, 0) to (13, 12).
 */
public final class CancelDialogContinuation extends ArityLambda2 implements Function1 {
    /**
     * Picks the branch in create, invoke and invokeSuspend. Each value from 0 to 12 has its own
     * case, and any other byte takes the default branch.
     */
    public final byte kind;
    /**
     * Every copy made by create shares this fragment, and so does every instance handed to the
     * dialog. Even kinds write its initialized field.
     */
    public final Ps3ToolsFragment largelog;

    public CancelDialogContinuation(Ps3ToolsFragment fragment, Continuation continuation, byte kind) {
        // The arity of 1 matches invoke's single argument. The continuation may be null, as it is
        // for the instances built for the dialog.
        super(1, continuation);
        this.kind = kind;
        this.largelog = fragment;
    }

    /**
     * Returns a copy bound to the given continuation, so each invoke runs on a fresh object and
     * not on this one.
     */
    @Override
    public final Continuation create(Continuation continuation) {
        final Ps3ToolsFragment largelog;
        largelog = this.largelog;
        // Each numbered case rebuilds the same kind. The default case turns any other byte into
        // 13, which invokeSuspend also handles through its default branch, so the behaviour is
        // kept.
        switch (this.kind) {
            case 0: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 0);
            }
            case 1: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 1);
            }
            case 2: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 2);
            }
            case 3: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 3);
            }
            case 4: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 4);
            }
            case 5: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 5);
            }
            case 6: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 6);
            }
            case 7: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 7);
            }
            case 8: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 8);
            }
            case 9: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 9);
            }
            case 10: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 10);
            }
            case 11: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 11);
            }
            case 12: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 12);
            }
            default: {
                return new CancelDialogContinuation(largelog, continuation, (byte) 13);
            }
        }
    }

    @Override
    public final Object invoke(Object object) {
        // The single argument must be a Continuation; anything else throws ClassCastException
        // here.
        final Continuation continuation = (Continuation) object;
        final Unit unit = Unit.INSTANCE;
        // Every case does the same: copy, run at once with Unit as the resumed value, and return
        // Unit whatever invokeSuspend gave back.
        switch (this.kind) {
            case 0: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 1: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 2: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 3: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 4: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 5: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 6: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 7: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 8: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 9: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 10: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 11: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            case 12: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((CancelDialogContinuation) this.create(continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    // Even kinds confirm the cancel; odd kinds ask first and hand the confirm step (kind - 1) to the dialog.
    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0: {
                // throwOnFailure rethrows the exception held in a failed Result before the flag or
                // dialog is touched. The Unit that invoke passes goes straight through.
                ResultKt.throwOnFailure(result);
                // The kind-0 instance handed to the dialog in case 1 lands here when it is run.
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                // The title, message and both button labels are string resources. The kind-0
                // instance is built without a completion and passed after the labels, and the
                // remaining slots are null.
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 0), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            case 3: {
                ResultKt.throwOnFailure(result);
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 2), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
            case 4: {
                ResultKt.throwOnFailure(result);
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            case 5: {
                ResultKt.throwOnFailure(result);
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 4), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
            case 6: {
                ResultKt.throwOnFailure(result);
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            case 7: {
                ResultKt.throwOnFailure(result);
                // For example, kind 7 passes a kind-6 instance, and running that instance reaches
                // case 6 and sets the flag.
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 6), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
            case 8: {
                ResultKt.throwOnFailure(result);
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            case 9: {
                ResultKt.throwOnFailure(result);
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 8), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
            case 10: {
                ResultKt.throwOnFailure(result);
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            case 11: {
                ResultKt.throwOnFailure(result);
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 10), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
            case 12: {
                ResultKt.throwOnFailure(result);
                this.largelog.initialized = true;
                return Unit.INSTANCE;
            }
            default: {
                ResultKt.throwOnFailure(result);
                // Covers kind 13 and every byte outside 0 to 12, so a negative kind also shows the
                // dialog, paired with kind 12.
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.ps3_warning), DialogHelper.getString2(R.string.ps3_are_you_sure_you_want_to_cancel_the_process), DialogHelper.getString2(R.string.ps3_yes), DialogHelper.getString2(R.string.ps3_no), new CancelDialogContinuation(this.largelog, null, (byte) 12), null, null, null, null, 8160);
                return Unit.INSTANCE;
            }
        }
    }
}

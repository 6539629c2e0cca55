/*
 * Runs one of seven coroutine bodies for a ProgressDialogFragment, chosen by $arity. Body 0
 * dismisses the fragment when its dismissRequested flag is set: first through callDismissNow and,
 * if that throws, through callDismissAllowingStateLoss. Bodies 2 to 5 clear that flag and call
 * reset, and bodies 1 and 6 pass the fragment's dialog to DialogHelper.setDialogWidth. invoke
 * builds a fresh copy through create with the same selector, runs its invokeSuspend with Unit and
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StateResetLambda extends ArityLambda2 implements Function2 {
    // Selects which of the lambda bodies below runs.
    public final byte $arity;
    /**
     * The dialog fragment whose flag, dialog and reset every body works on.
     */
    public final ProgressDialogFragment $this;

    public StateResetLambda(ProgressDialogFragment fragment, Continuation $completion, byte selector) {
        // Arity 2 matches Function2: scope and continuation.
        super(2, $completion);
        $arity = selector;
        $this = fragment;
    }

    /**
     * Returns a new instance for the continuation with the same fragment and selector, dropping
     * the scope; selectors above 5 become 6, the width body.
     */
    @Override
    public final Continuation create(Object value, Continuation $completion) {
        switch ($arity) {
            case 0:
                return new StateResetLambda($this, $completion, (byte)0);
            case 1:
                return new StateResetLambda($this, $completion, (byte)1);
            case 2:
                return new StateResetLambda($this, $completion, (byte)2);
            case 3:
                return new StateResetLambda($this, $completion, (byte)3);
            case 4:
                return new StateResetLambda($this, $completion, (byte)4);
            case 5:
                return new StateResetLambda($this, $completion, (byte)5);
            default:
                return new StateResetLambda($this, $completion, (byte)6);
        }
    }

    /**
     * Each branch does the same thing: cast, create, run, return Unit. The body's own result is
     * ignored.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope)value;
        Continuation continuation = (Continuation)completion;
        switch ($arity) {
            case 0:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 4:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((StateResetLambda)this.create(scope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch ($arity) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                CommonUtils4.throwIfFailed(result);
                // Without a pending dismiss request this body does nothing.
                if (this.$this.dismissRequested) {
                    try {
                        ProgressDialogFragment.callDismissNow(this.$this);
                    } catch (Throwable e) {
                        // Fall back when the state is already saved
                        try {
                            ProgressDialogFragment.callDismissAllowingStateLoss(this.$this);
                        } catch (Throwable e1) {
                            // A second failure is only printed, so the body still completes
                            // normally and returns Unit.
                            e1.printStackTrace();
                        }
                    }
                }

                return unit;
            }
            case 1: {
                CommonUtils4.throwIfFailed(result);
                DialogHelper helper = DialogHelper.INSTANCE;
                DialogHelper.setDialogWidth(this.$this.getDialog());
                return Unit.INSTANCE;
            }
            // Bodies 2 to 5 are identical. The flag is cleared before reset, so a later run of
            // body 0 does not dismiss the dialog unless a new request sets the flag again.
            case 2:
                CommonUtils4.throwIfFailed(result);
                this.$this.dismissRequested = false;
                this.$this.reset();
                return Unit.INSTANCE;
            case 3:
                CommonUtils4.throwIfFailed(result);
                this.$this.dismissRequested = false;
                this.$this.reset();
                return Unit.INSTANCE;
            case 4:
                CommonUtils4.throwIfFailed(result);
                this.$this.dismissRequested = false;
                this.$this.reset();
                return Unit.INSTANCE;
            case 5:
                CommonUtils4.throwIfFailed(result);
                this.$this.dismissRequested = false;
                this.$this.reset();
                return Unit.INSTANCE;
            // Any selector above 5 lands here, doing the same as body 1.
            default: {
                CommonUtils4.throwIfFailed(result);
                DialogHelper helper = DialogHelper.INSTANCE;
                DialogHelper.setDialogWidth(this.$this.getDialog());
                return Unit.INSTANCE;
            }
        }
    }
}

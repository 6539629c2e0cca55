/*
 * Holds two coroutine bodies for GameConverterFragment, chosen by $arity. Body 0 cancels the
 * fragment's conversionJob when one is set. Body 1 shows a warning alert asking whether to cancel,
 * and passes a fresh body-0 lambda, built with no continuation, among its actions. invoke does not
 * run the receiver itself: it calls create for a copy with the same selector and the new
 * continuation, runs that copy's invokeSuspend with Unit and returns Unit.
 */
package unnamed;

import kotlinx.coroutines.Job;

import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CancelConverterLambda extends ArityLambda2 implements Function1 {
    // Selects which of the lambda bodies below runs.
    public final byte $arity;
    public final GameConverterFragment $this;

    public CancelConverterLambda(GameConverterFragment fragment, Continuation $completion, byte selector) {
        // Arity 1 matches Function1: the sole invoke argument is the continuation.
        super(1, $completion);
        $arity = selector;
        $this = fragment;
    }

    @Override
    public final Continuation create(Continuation $completion) {
        // The copy keeps the same fragment; only the continuation is new.
        switch ($arity) {
            case 0:
                return new CancelConverterLambda($this, $completion, (byte)0);
            default:
                return new CancelConverterLambda($this, $completion, (byte)1);
        }
    }

    @Override
    public final Object invoke(Object completion) {
        Unit unit = Unit.INSTANCE;
        Continuation continuation = (Continuation)completion;
        switch ($arity) {
            case 0:
                ((CancelConverterLambda)this.create(continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((CancelConverterLambda)this.create(continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        switch ($arity) {
            case 0: {
                CommonUtils4.throwIfFailed(result);
                Job job = this.$this.conversionJob;
                // With no job set, the body does nothing; cancel(null) cancels without giving a
                // cause.
                if (job != null) {
                    job.cancel(null);
                }

                return unit;
            }
            default:
                CommonUtils4.throwIfFailed(result);
                // Ask for confirmation; the positive action runs the cancelling body above
                DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.game_converter_warning),
                        DialogHelper.getString2(R.string.game_converter_are_you_sure_you_want_to_cancel_the_process),
                        DialogHelper.getString2(R.string.game_converter_yes), DialogHelper.getString2(R.string.game_converter_no),
                        new CancelConverterLambda(this.$this, null, (byte)0), null, null, null, null, 8160);
                return unit;
        }
    }
}

/*
 * Keeps the progress of a suspended GameConverterFragment.loadFormatsSuspending call.
 * invokeSuspend stores the resumed result, sets the sign bit of label and calls
 * loadFormatsSuspending on the same owner again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class GameConverterContinuation extends Continuation2 {
    public final GameConverterFragment owner;
    public Object result;
    public int label;

    public GameConverterContinuation(final GameConverterFragment gameConverterFragment, final Continuation continuation) {
        super(continuation);
        this.owner = gameConverterFragment;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadFormatsSuspending(this);
    }
}

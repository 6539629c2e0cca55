/*
 * Keeps the resumed result and label of a suspended checkAdAvailability call; invokeSuspend sets
 * resumeLabel's sign bit to mark a resumption and re-enters checkAdAvailability with this state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendMethodState extends Continuation2 {
    public Object result;
    public int resumeLabel;
    public final TokensBottomSheetFragment owner;

    public SuspendMethodState(TokensBottomSheetFragment tokensBottomSheetFragment, Continuation completion) {
        super(completion);
        this.owner = tokensBottomSheetFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.checkAdAvailability(this);
    }
}

/*
 * Keeps a Function0 and the progress label of a suspended MathUtils.runSuspending call.
 * invokeSuspend stores the resumed result, sets label's sign bit and calls runSuspending again
 * with null arguments and this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class FunctionContinuation extends Continuation2 {
    public Function0 function;
    public Object result;
    public int label;

    public FunctionContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MathUtils.runSuspending(null, null, this);
    }

}

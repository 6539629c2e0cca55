/*
 * Keeps the state of a suspended CancellationCheck.waitWhile call. On resumption it stores the
 * value, sets label's sign bit and calls waitWhile again with itself as continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class InvokeSuspendContinuation extends Continuation2 {

    public Object result;
    public Function0 block;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CancellationCheck.waitWhile(null, this);
    }

    public InvokeSuspendContinuation(Continuation continuation) {
        super(continuation);
    }
}

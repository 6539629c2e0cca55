/*
 * Thin continuation that only forwards its context and parent continuation to Continuation2, with
 * the two arguments in swapped order.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineContinuation extends Continuation2 {
	
    public CoroutineContinuation(CoroutineContext coroutineContext, Continuation continuation) {
        super(continuation, coroutineContext);
    }
}

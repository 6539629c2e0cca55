/*
 * A scope that wraps a two-argument suspend block as a continuation once, at construction. runBody
 * then starts it by intercepting that continuation and resuming it with Unit through
 * resumeCancellable.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class RunBlockingCoroutine extends ExceptionHandlingScope {
    public final Continuation coroutine;

    public RunBlockingCoroutine(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, false);
        this.coroutine = SharedUtils.createCoroutine(this, this, function2);
    }

    @Override
    public final void runBody() {
        Continuation coroutine = this.coroutine;
        try {
            Continuation continuation = SharedUtils.interceptContinuation(coroutine);
            ListFactory.resumeCancellable(Unit.INSTANCE, continuation);
        } catch (Throwable th) {
            Coroutines.handleStartFailure(this, th);
            throw null;
        }
    }
}

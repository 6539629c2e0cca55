/*
 * Coroutine job that is also a Deferred, exposing its final value through getCompleted and await.
 * getCompleted reads the job state once. An exception state is rethrown unchecked, and any other
 * finished state is unboxed to the result. A still incomplete state only logs an error and returns
 * null instead of throwing, so callers must check completion first.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Deferred;

public class DeferredJob extends CoroutineJob implements Deferred {
    @Override
    public final Object getCompleted() {
        final Object state = getState();
        if(!(state instanceof IncompleteState)) {
            if(state instanceof ExceptionState) {
                throw sneakyThrow(((ExceptionState) state).exception);
            }
            return IoUtil.unboxState(state);
        } else {
            Logger2.error("This job has not completed yet");
            return null;
        }
    }

    @Override
    public final Object await(final Continuation continuation) {
        // Suspends through the job's own await path until a result or exception is available.
        return awaitInternal(continuation);
    }

    public DeferredJob(CoroutineContext coroutineContext, final boolean active) {
        super(coroutineContext, active);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

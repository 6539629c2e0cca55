/*
 * JobSupport whose handleJobException passes every failure to handleCoroutineException with the
 * job's context and returns true to mark it handled.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public class ExceptionHandlingScope extends JobSupport {
    @Override
    public final boolean handleJobException(Throwable exception) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(this.context, exception);
        return true;
    }

    public ExceptionHandlingScope(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, active);
    }
}

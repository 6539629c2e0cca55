/*
 * A Job that never completes and cannot be cancelled. It always reports itself active, ignores
 * cancel, has no children, and returns a do-nothing handle for completion callbacks and child
 * attachment, so code that sees it as its Job never observes cancellation or completion. The
 * single shared INSTANCE is built with JobKey so it can sit in a coroutine context.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;

import kotlinx.coroutines.NonCancellable;

import kotlinx.coroutines.DisposableHandle;

import kotlinx.coroutines.JobSupport;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

public final class DefaultDispatcher extends ContextElement2 implements Job{
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher(JobKey.INSTANCE);

    @Override // kotlinx.coroutines.Job
    public DisposableHandle invokeOnCompletion(Function1 function) {
        // Completion never happens, so the handler is dropped and the returned handle has nothing
        // to remove.
        return NoOpDisposable.INSTANCE;
    }

    @Override // kotlinx.coroutines.Job
    public void cancel(CancellationException cancellationException) {
    }

    @Override // kotlinx.coroutines.Job
    public SequenceSource getChildren() {
        return EmptyNodes.EMPTY;
    }

    @Override // kotlinx.coroutines.Job
    public DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 function) {
        return NoOpDisposable.INSTANCE;
    }

    @Override // kotlinx.coroutines.Job
    public boolean isActive() {
        return true;
    }

    @Override // kotlinx.coroutines.Job
    public boolean isCancelled() {
        return false;
    }

    @Override // kotlinx.coroutines.Job
    public boolean isCompleted() {
        return false;
    }

    @Override // kotlinx.coroutines.Job
    public CancellationException getCancellationException() {
        // No cancellation cause can exist, because the job never leaves the active state.
        throw new IllegalStateException("This job is always active");
    }

    @Override // kotlinx.coroutines.Job
    public Object join(Continuation continuation) {
        // Joining could never finish, so it fails immediately instead of suspending.
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override // kotlinx.coroutines.Job
    public ChildHandle attachChild(JobSupport cancellableJob) {
        return NoOpDisposable.INSTANCE;
    }

    @Override // kotlinx.coroutines.Job
    public boolean start() {
        // Returns false because the job is already running and start cannot change that.
        return false;
    }

    @Override
    public String toString() {
        return "NonCancellable";
    }

    public DefaultDispatcher(Key2 key) {
        super(key);
    }
}

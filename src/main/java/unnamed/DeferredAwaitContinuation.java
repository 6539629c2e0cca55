/*
 * A cancellable continuation for a caller waiting on a job. When a failure is asked for, it takes
 * the cause from the awaited job's own state before falling back to a cancellation exception.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

import kotlinx.coroutines.JobSupport;

import kotlin.coroutines.Continuation;

public final class DeferredAwaitContinuation extends CancellableContinuationImpl {
    public final JobSupport job;

    public DeferredAwaitContinuation(JobSupport cancellableJob, Continuation continuation) {
        super(continuation, 1);
        this.job = cancellableJob;
    }

    @Override
    public final String name() {
        return "AwaitContinuation";
    }

    @Override
    public final Throwable getFailure(JobSupport cancellableJob) {
        Object state = this.job.getState();
        // The order matters. A finishing state with a non-null root cause wins first, then a
        // stored exception. If neither applies, the fallback is the cancellation exception of the
        // job passed in, not the held one.
        if (state instanceof FinishingState) {
            Throwable rootCause = ((FinishingState) state).getRootCause();
            if (rootCause != null) {
                return rootCause;
            }
        }
        if (state instanceof ExceptionState) {
            return ((ExceptionState) state).exception;
        }
        return cancellableJob.getCancellationException();
    }
}

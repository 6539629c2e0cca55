package unnamed;

import kotlin.coroutines.Continuation;

public final class DeferredAwaitContinuation extends CancellableContinuation3 {
    public final CancellableJob job;

    public DeferredAwaitContinuation(CancellableJob cancellableJob, Continuation continuation) {
        super(1, continuation);
        this.job = cancellableJob;
    }

    @Override
    public final String name() {
        return "AwaitContinuation";
    }

    /**
     * This reads the state of the awaited job, not the argument. The root cause of a finishing
     * state comes first, then the exception of an exceptional state; only otherwise is the
     * cancellation exception of the job passed in used.
     */
    @Override
    public final Throwable getFailure(CancellableJob cancellableJob) {
        Object state = this.job.getState();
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

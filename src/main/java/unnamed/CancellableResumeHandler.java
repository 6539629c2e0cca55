/*
 * When the job completes, reads the job's final state and resumes the stored continuation with the
 * job and that state, unwrapping the state unless it is an ExceptionState.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

public final class CancellableResumeHandler extends CompletionListenerNode {

    public final JobSupport job;
    public final FlowRouter continuation;

    public CancellableResumeHandler(JobSupport cancellableJob, FlowRouter cancCont) {
        this.job = cancellableJob;
        this.continuation = cancCont;
    }

    @Override
    public final boolean isOnCancelling() {
        return false;
    }

    @Override
    public final void invoke(Throwable th) {
        // The Throwable argument is not used; the outcome is read from the job's own state
        // instead.
        JobSupport job = this.job;
        Object state = job.getState();
        // An ExceptionState is passed on unchanged; any other state first goes through
        // IoUtil.unboxState.
        if (!(state instanceof ExceptionState)) {
            state = IoUtil.unboxState(state);
        }
        this.continuation.resume(job, state);
    }

}

/*
 * Resumes a waiting coroutine with Unit once the Android message queue goes idle, but only if it
 * has not already completed or been cancelled.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

import android.os.MessageQueue;

import kotlin.Unit;

public final class IdleResumeHandler implements MessageQueue.IdleHandler {
    public final CancellableContinuationImpl continuation;

    public IdleResumeHandler(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean queueIdle() {
        CancellableContinuationImpl continuation = this.continuation;
        if (continuation.getState() instanceof kotlinx.coroutines.NotCompleted) {
            continuation.resumeWith(Unit.INSTANCE);
        }
        // Returning false removes the handler from the queue, so it runs only once.
        return false;
    }
}

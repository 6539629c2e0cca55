package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A {@link RejectedExecutionHandler} that discards the rejected task.
 */
public final class DiscardingRejectionHandler implements RejectedExecutionHandler {

    /**
     * The rejected task is dropped silently. It never runs, and the submitter gets no exception.
     */
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Do nothing.
    }
}

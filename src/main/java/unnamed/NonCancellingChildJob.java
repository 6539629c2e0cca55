/*
 * Job whose childCancelled returns false for every cause, so it declines any cancelled child's
 * failure.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class NonCancellingChildJob extends BaseJob {
    public NonCancellingChildJob(Job job) {
        super(job);
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }
}

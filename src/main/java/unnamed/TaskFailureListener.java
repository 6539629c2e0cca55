/*
 * Failure listener that holds a list of pending tasks but does nothing on failure, so the
 * exception goes unused.
 */
package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;

import java.util.List;

public final class TaskFailureListener implements OnFailureListener {
    public final List pendingTasks;

    public TaskFailureListener(List pendingTasks) {
        this.pendingTasks = pendingTasks;
    }

    @Override
    public void onFailure(Exception e) {
    }
}

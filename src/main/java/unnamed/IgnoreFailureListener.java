/*
 * Failure listener whose callback does nothing, so any exception reported to it is dropped.
 */
package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;

public final class IgnoreFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
    }
}

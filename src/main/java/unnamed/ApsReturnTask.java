/*
 * Wraps one value so it can serve both as a return runnable for ApsAsyncUtil and as a wm2 test
 * against a km2 item.
 */
package unnamed;

import com.amazon.aps.shared.util.ApsAsyncUtil;

import yads.km2;
import yads.sm2;
import yads.wm2;

public final class ApsReturnTask implements ApsAsyncUtil.ApsReturnRunnable, wm2 {
    public final Object value;

    public ApsReturnTask(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean a(km2 item) {
        return sm2.a(this.value, item);
    }

    @Override
    public final Object run() {
        return ApsAsyncUtil.e(this.value);
    }
}

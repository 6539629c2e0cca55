/*
 * Runs Companion.a for the stored ad as the asynchronous task, then on completion hands the ad,
 * the ApsResult and the completion object, cast to Boolean, to Companion.b.
 */
package unnamed;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.util.ApsUtils;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;

public final class ApsAdExecutor implements ApsAsyncUtil.ApsReturnRunnable, ApsAsyncUtil.ApsExecutionListener {
    public final ApsAd ad;

    public ApsAdExecutor(ApsAd apsAd) {
        this.ad = apsAd;
    }

    @Override
    public void onExecutionCompleted(ApsResult apsResult, Object obj) {
        ((ApsUtils.Companion) null).b(this.ad, apsResult, (Boolean) obj);
    }

    @Override
    public Object run() {
        return ((ApsUtils.Companion) null).a(this.ad);
    }
}

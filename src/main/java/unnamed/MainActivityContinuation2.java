/*
 * Suspension frame for AdsManager.refreshBanner that keeps the activity, index and label it needs
 * across suspensions; on resume it saves the result, flags the label and calls refreshBanner again
 * with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.commons.MyMainActivity;

public final class MainActivityContinuation2 extends Continuation2 {
    public MyMainActivity activity;
    public int index;
    public Object result;
    public int label;
    public final AdsManager this$AdsManager;

    public MainActivityContinuation2(AdsManager adsManager, Continuation completion) {
        super(completion);
        this.this$AdsManager = adsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$AdsManager.refreshBanner(this);
    }
}

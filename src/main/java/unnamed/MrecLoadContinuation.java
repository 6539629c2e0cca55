/*
 * Holds the suspended state of AdsManager.refreshMrec, namely the activity, view, saved int,
 * result and label. When resumed, it calls that method again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.appodeal.ads.MrecView;
import com.torbera.commons.MyMainActivity;

public final class MrecLoadContinuation extends Continuation2 {

    public MyMainActivity activity;
    public MrecView mrecView;
    public int savedValue;
    public Object result;
    public int label;
    public final AdsManager adsManager;

    public MrecLoadContinuation(AdsManager adsManager, Continuation completion) {
        super(completion);
        this.adsManager = adsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result and the flagged label are stored before the call, so refreshMrec finds them
        // when it reads this object.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.adsManager.refreshMrec(this);
    }
}

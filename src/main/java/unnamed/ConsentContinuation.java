/*
 * Resumption state for a suspended handleConsent call on an AdsManager, holding the activity,
 * consent information, counters and stage label kept between suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.google.android.ump.ConsentInformation;
import com.torbera.commons.MyMainActivity;

public final class ConsentContinuation extends Continuation2 {
    public MyMainActivity    activity;
    public ConsentInformation consentInfo;
    public boolean       done;
    public Object        result;
    public int           retryCount;
    public int           stageIndex;
    public int           label;
    public final AdsManager owner;

    public ConsentContinuation(AdsManager adsManager, Continuation continuation2) {
        super(continuation2);
        this.owner = adsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the top bit, so the lower bits of label still give the stage
        // to continue from.
        this.label |= Integer.MIN_VALUE;
        // The other two parameters are passed as null, and this object is passed as the
        // continuation.
        return this.owner.handleConsent(null, null, this);
    }
}

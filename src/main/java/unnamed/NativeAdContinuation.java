/*
 * Holds the suspended state of AdsManager.refreshCard between resumptions. Its fields give
 * refreshCard storage it can read and write through this object. invokeSuspend stores the resumed
 * result, marks resultFlags and calls refreshCard again with this same continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.appodeal.ads.NativeAd;

public final class NativeAdContinuation extends Continuation2 {
    public int columnIndex;
    public double latitude;
    public double longitude;
    public int retryCount;
    public Object suspendResult;
    public final AdsManager owner;
    public int resultFlags;
    public NativeAd nativeAd;
    public long startTime;

    public int rowIndex;

    public NativeAdContinuation(AdsManager obj, Continuation continuation) {
        super(continuation);
        this.owner = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.suspendResult = obj;
        // Only the top bit, 0x80000000, is OR'ed in; the lower bits of resultFlags are left
        // unchanged.
        this.resultFlags |= 0x80000000;
        return this.owner.refreshCard(this);
    }
}

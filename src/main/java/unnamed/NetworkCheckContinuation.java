/*
 * Continuation for AdsManager.waitForNetwork. Each resume stores the delivered result and
 * re-enters that method with this object, which carries its saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.net.ConnectivityManager;

public final class NetworkCheckContinuation extends Continuation2 {
    public long savedTime;
    public ConnectivityManager connectivityManager;
    public int resultState;
    public Object result;
    public final AdsManager owner;

    public NetworkCheckContinuation(AdsManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the re-entry as a resume and leaves the rest of resultState intact.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.waitForNetwork(this);
    }
}

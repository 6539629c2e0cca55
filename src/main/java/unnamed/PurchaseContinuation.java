/*
 * Kotlin coroutine state object for BillingManager.finalizePurchase. Resuming stores the result,
 * sets the sign bit of resumeState, and calls finalizePurchase again with this continuation so the
 * suspended call goes on. The null and false arguments are passed on each resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.android.billingclient.api.Purchase;

public final class PurchaseContinuation extends Continuation2 {
    public Object result;
    public int resumeState;
    public final BillingManager owner;
    public Purchase purchase;
    public boolean completed;

    public PurchaseContinuation(BillingManager billingManager, Continuation continuation) {
        super(continuation);
        this.owner = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.finalizePurchase(null, false, this);
    }
}

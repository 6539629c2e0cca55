/*
 * Saved state for a suspended BillingManager.restorePurchases call. On resume it stores the value
 * in input, sets the sign bit of stateBits and calls restorePurchases again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.android.billingclient.api.PurchasesResult;

public final class PurchasesContinuation extends Continuation2 {
    public PurchasesResult purchasesResult;
    public Object input;
    public int stateBits;
    public final BillingManager owner;

    public PurchasesContinuation(BillingManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.restorePurchases(this);
    }
}

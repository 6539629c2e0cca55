/*
 * Receives the billing client's purchases-query result and passes the handler, the stored
 * callback, the result and the purchase list to one of two static methods on the handler's class.
 * The index byte fixed at construction picks which one.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.Ah;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final byte index;
    public final Ah billingHandler;
    public final Function1 callback;

    public PurchasesQueryListener(byte index, Ah billingHandler, Function1 callback) {
        this.index = index;
        this.billingHandler = billingHandler;
        this.callback = callback;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        byte index = this.index;
        Function1 callback = this.callback;
        Ah billingHandler = this.billingHandler;
        // Index 0 routes to b, and every other value routes to a, with the same argument order for
        // both.
        switch (index) {
            case 0:
                Ah.b(billingHandler, callback, billingResult, list);
                return;
            default:
                Ah.a(billingHandler, callback, billingResult, list);
                return;
        }
    }
}

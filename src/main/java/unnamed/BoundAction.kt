package unnamed

import com.android.billingclient.api.ProductDetails
import com.torbera.commons.MyMainActivity

/** A deferred step bound to two values. Kind 7: the parental gate was passed, so the purchase flow of the product starts. */
class BoundAction(private val first: Any?, private val second: Any?, private val kind: Byte) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            7 -> BillingManager.launchPurchaseFlow(first as MyMainActivity, second as ProductDetails)
        }
    }
}

/*
 * Finalizes a billing purchase, consuming it when [consume] is true and acknowledging it
 * otherwise, in up to three attempts. Each attempt waits up to 15 seconds for BillingManager to be
 * ready, then calls the billing library's suspend extension. It returns true once the response
 * counts as done, and false on a non-retryable code or after three attempts.
 */
package unnamed

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

class PurchaseFinalizeCoroutine(
    private val consume: Boolean,
    private val purchase: Purchase
) {
    suspend fun run(): Boolean {
        repeat(3) { attempt ->
            if (!BillingManager.waitForReady(15_000L)) {
                Log.w("IAP", "Billing not ready while finalizing (attempt ${attempt + 1})")
                delay(1.seconds)
                return@repeat
            }
            val code = try {
                if (consume) {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    BillingManager.getClient().consumePurchase(consumeParams).billingResult.responseCode
                } else {
                    val ackParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    BillingManager.getClient().acknowledgePurchase(ackParams).responseCode
                }
            } catch (t: Throwable) {
                Log.e("IAP", "Error finalizing purchase (attempt ${attempt + 1})", t)
                delay(1_000L)
                return@repeat
            }
            // An item that is already gone after consuming, or already owned after acknowledging, counts as done
            val finished = code == BillingClient.BillingResponseCode.OK ||
                (consume && code == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) ||
                (!consume && code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            if (finished) {
                return true
            }
            // Transient codes reconnect and back off linearly, 1, 2 then 3 seconds; the last wait
            // happens even though no attempt follows.
            when (code) {
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingClient.BillingResponseCode.ERROR,
                BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                    BillingManager.reconnect()
                    delay(1_000L * (attempt + 1))
                }
                else -> {
                    Log.e("IAP", "Non-retryable billing code while finalizing: $code")
                    return false
                }
            }
        }
        // Reached only when all three attempts were used without a finished or non-retryable
        // result.
        return false
    }
}

/*
 * Fetches in-app product details one ID at a time and appends each successful result to the shared
 * products LiveData, which is reset to an empty list first. Each ID gets up to five attempts with
 * a one-second delay after each failed attempt, and an ID whose attempts all fail is skipped
 * without further error.
 */
package unnamed

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.delay

class ProductQueryTask(val productIds: ArrayList<String>) {
    suspend fun run() {
        BillingManager.productsLiveData.value = ArrayList()
        for (id in productIds) {
            var retryCount = 0
            // A success breaks out at once, so the delay and the retry count apply only to failed
            // attempts, whether the response code is not OK or the call threw.
            while (retryCount < 5) {
                try {
                    val query = QueryProductDetailsParams.newBuilder().setProductList(listOf(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(
                            BillingClient.ProductType.INAPP).build())).build()
                    val result = BillingManager.getClient().queryProductDetails(query)
                    if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val live = BillingManager.productsLiveData
                        val current = live.value ?: ArrayList()
                        // Appends to the current list and reassigns it to the LiveData so
                        // observers receive the updated value.
                        synchronized(current) {
                            current.addAll(result.productDetailsList?.toList() ?: emptyList())
                            live.value = current
                        }
                        break
                    } else {
                        Log.e("IAP", "Error querying product details: ${result.billingResult.debugMessage}")
                    }
                } catch (throwable: Throwable) {
                    Log.e("IAP", "Exception querying product details", throwable)
                }
                delay(1000L)
                retryCount++
            }
        }
    }
}

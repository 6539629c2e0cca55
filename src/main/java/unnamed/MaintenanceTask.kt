package unnamed

import android.util.Log
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.launch

object MaintenanceTask {

    /**
     * Waits for billing to become ready, queries the in-app product details,
     * restores purchases and processes pending ones.
     *
     * @param onFinished A suspending lambda callback that receives `false` when billing
     * never became ready, otherwise the result of restoring purchases.
     */
    suspend fun connectBilling(onFinished: (suspend (Boolean) -> Unit)?) {
        // If readiness never arrives within 15_000, onFinished gets false and no query or restore
        // runs.
        val ready = BillingManager.waitForReady(15_000)
        if (!ready) {
            Log.e("IAP", "Billing reported OK but never became ready")
            onFinished?.invoke(false)
            return
        }

        // Null fields are dropped; the product query is launched only when at least one value
        // remains.
        val skuIds = arrayOf<String?>(
            BillingManager.sku5Coins,
            BillingManager.sku10Coins,
            BillingManager.sku50Coins,
            BillingManager.skuUltimate,
        ).filterNotNull()

        if (skuIds.isNotEmpty()) {
            try {
                // launch returns at once, so these catches cover only starting the job, not errors
                // inside the query.
                BillingManager.scope.launch { ProductQueryTask(ArrayList(skuIds)).run() }
            } catch (ex2: Exception) {
                Log.e("IAP", "Error querying products", ex2)
            } catch (ex: Throwable) {
                val act = MyMainActivity.instance
                if (act != null) {
                    BillingManager.showErrorDialog(act, ex.message)
                }
                Log.e("IAP", "Error showing products", ex)
            }
        }

        // Restore and pending processing run whether the product query was skipped, launched or
        // failed.
        val finished = BillingManager.restorePurchases()
        BillingManager.consumeAll()
        onFinished?.invoke(finished)
    }

}

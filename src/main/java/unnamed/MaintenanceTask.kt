package unnamed

import android.util.Log
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

    /**
     * Ejects the active USB device: closes it, clears it and hands its live data to the
     * main thread. When no device is active and [discover] is set, it starts device
     * discovery instead if USB devices are attached and discovery mode is on.
     *
     * @param discover If `true` and no device is active, the method tries to discover
     * attached USB devices instead of ejecting.
     */
    suspend fun ejectDevice(discover: Boolean) {
        withContext(Dispatchers.Main, ErasureDialogCoroutine())

        // With no active device and discover set, this branch always returns without ejecting.
        if (UsbDeviceManager.activeDeviceRef.get() == null && discover) {
            try {
                // Discovery starts only in mode 0 with at least one mass storage device attached;
                // otherwise it just logs.
                if (UsbDeviceManager.currentMode.get() == 0) {
                    if (getUsbMassStorageDevices(requireApplication()).isNotEmpty()) {
                        UsbDeviceManager.discoverDevices(requireApplication())
                        return
                    }
                }
                Log.d(
                    UsbDeviceManager.TAG,
                    "No USB devices available or current mode is not discovery mode."
                )
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            return
        }

        withContext(Dispatchers.Main, UsbActionCoroutine())

        // The progress data is taken before the holder is cleared, so ReadEvent still gets it; it
        // is null when no device was active.
        val holder2 = UsbDeviceManager.activeDeviceRef.get()
        val snapshotProgress = holder2?.blockDevice
        val progressSnapshot = snapshotProgress?.getProgressLiveData()

        // Cleared before close, so a failing close still leaves no active device; close errors are
        // only logged.
        UsbDeviceManager.activeDeviceRef.set(null)
        if (holder2 != null) {
            try {
                holder2.close()
            } catch (ex: Throwable) {
                Log.e(UsbDeviceManager.TAG, "Error closing device during eject", ex)
            }
        }

        withContext(Dispatchers.Main, ReadEvent(progressSnapshot, 24))

    }
}

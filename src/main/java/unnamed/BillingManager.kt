/*
 * Runs Google Play one-time purchases from start to finish as a singleton. connect builds the
 * billing client, and both its purchase listener and restorePurchases pass each purchase to
 * acknowledgePurchase. acknowledgePurchase holds purchaseMutex while verifyPurchase checks the
 * stored state, asks the server through validateWithServer, delivers through PurchaseTokenManager,
 * then consumes or acknowledges in finalizePurchase, with a server fallback. After each step
 * savePurchase records the outcome under the purchase token, so a purchase cut off midway resumes
 * from its saved state on the next call. Dialogs appear only on a live main activity, and UI work
 * is switched onto the main dispatcher.
 */
package unnamed

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

object BillingManager {
    private const val TAG = "IAP"
    /**
     * Runs on the main dispatcher by default, so code launched here switches context itself for
     * blocking work. The SupervisorJob keeps one failed launch from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * restorePurchases sets this to true when any owned purchase is in state 1 or 2.
     */
    @JvmField
    val proLiveData = MutableLiveData(false)
    // Product ids, set at start-up (MainActivityTasks stage 9): 5, 10 and 50 tokens, and Pro.
    var sku5Coins: String? = null
    var sku10Coins: String? = null
    var sku50Coins: String? = null
    var skuUltimate: String? = null
    val subscriptionSkus = ArrayList<String>()
    var billingClient: BillingClient? = null
    /**
     * Cached copy of the stored list. getPurchaseState, savePurchase and consumeAll assign it
     * before use; reading it before any of them has run throws, because it is lateinit.
     */
    lateinit var purchaseList: ArrayList<Pair<Purchase, Int>>
    val productIds = ArrayList<String>()
    /**
     * acknowledgePurchase holds this for all of verifyPurchase. Purchases are therefore processed
     * one at a time, and a second delivery of the same token reads the state the first one saved.
     */
    val purchaseMutex = Mutex()
    /**
     * finalizePurchase consumes products listed here rather than acknowledging them, and
     * validateWithServer rejects an already consumed one.
     */
    val consumableIds = ArrayList<String>()
    var connected = false

    /**
     * Throws rather than returning null, so callers need connect to have run first.
     */
    fun getClient(): BillingClient = billingClient ?: throw UninitializedPropertyAccessException("billingClient")

    /** The stored purchases with their states (savePurchase writes them). */
    @Suppress("UNCHECKED_CAST")
    @JvmName("loadPurchaseList") // the lateinit purchaseList's getter has the JVM name getPurchaseList
    fun getPurchaseList(): ArrayList<Pair<Purchase, Int>> =
        DialogHelper.loadSavedPurchaseList() as ArrayList<Pair<Purchase, Int>>
    val productsLiveData = MutableLiveData(ArrayList<ProductDetails>())

    // Stored purchase states: 0 unknown, 1 finalized, 2 verified but not finalized, 3 pending, 4 invalid
    fun getPurchaseState(purchase: Purchase): Int {
        // Reloads from storage on every call, so the result reflects the latest savePurchase.
        purchaseList = getPurchaseList()
        // A token never saved reads as 0. Stored 1, 2 and 3 pass through, and any other stored
        // value, including 0, comes back as 4.
        val entry = purchaseList.firstOrNull { it.first.purchaseToken == purchase.purchaseToken } ?: return 0
        return when (entry.second) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 4
        }
    }

    // Returns -1 on failure, 0 valid, 1 invalid or already consumed, 2 pending or unknown state
    suspend fun validateWithServer(
        purchase: Purchase,
        isConsumable: Boolean,
        dialogHelper: ProgressDialogFragment?
    ): Int {
        // Without a product id the server cannot be asked, so this returns -1 at once, with no
        // retry.
        val productId = purchase.products.getOrNull(0) ?: return -1
        // With the backoff below, the waits between eight attempts total 1+2+4+8+8+8+8 = 39
        // seconds, plus the time the calls take.
        val maxRetries = 8

        val payload = hashMapOf(
            "productId" to productId,
            "purchaseToken" to purchase.purchaseToken,
            "packageName" to purchase.packageName
        )

        var attempt = 0
        while (attempt < maxRetries) {
            try {
                // Any exception, including those thrown below for a malformed reply, lands in the
                // catch and is retried.
                val response: HttpsCallableResult = withContext(Dispatchers.IO) {
                    PurchaseApi.verifyPurchase(payload)
                }
                val data = response.data as? HashMap<*, *>
                val isValid = (data?.get("isValid") as? Boolean) == true
                val error = data?.get("error") as? String
                val purchaseData = data?.get("purchaseData") as? HashMap<*, *>
                // An error text containing Invalid Value, in any case, is final and returns 1. Any
                // other error text is thrown so that the loop retries.
                if (!error.isNullOrEmpty()) {
                    if (!error.contains("Invalid Value", ignoreCase = true)) {
                        throw Exception(error)
                    }
                    return 1
                }
                if (purchaseData == null) {
                    throw Exception("Purchase data is null")
                }
                val purchaseState = purchaseData["purchaseState"] as? Int
                val consumptionState = purchaseData["consumptionState"] as? Int
                // An already consumed consumable (consumptionState 1) is rejected before its
                // purchase state is looked at.
                if (consumptionState == 1 && isConsumable) {
                    return 1
                }
                // Maps the server's purchaseState: 0 is valid only if isValid is true, 1 is
                // rejected, and 2 or a missing or unknown value counts as pending. For example,
                // purchaseState 0 with isValid false gives 1.
                return when (purchaseState) {
                    0 -> if (isValid) 0 else 1
                    1 -> 1
                    2 -> 2
                    else -> 2
                }
            } catch (e: Throwable) {
                val nextAttempt = attempt + 1
                if (nextAttempt < maxRetries) {
                    // Doubles from one second and caps at eight: attempts 0, 1 and 2 wait 1, 2 and
                    // 4 seconds, and attempt 3 onward waits 8.
                    val backoff = minOf((1 shl attempt) * 1000L, 8000L)
                    delay(backoff.milliseconds)
                } else {
                    // After the eighth failure the error is reported, the caller's dialog is
                    // dismissed and the message is shown. The loop then ends and -1 is returned.
                    CrashReporter.report(e)
                    runCallback(dialogHelper)
                    withContext(Dispatchers.Main) {
                        MyMainActivity.instance?.let { showErrorDialog(it, e.message) }
                    }
                }
                attempt = nextAttempt
            }
        }
        return -1
    }

    suspend fun savePurchase(
        purchase: Purchase,
        isAcknowledged: Boolean,
        isPending: Boolean,
        isInvalid: Boolean,
    ) {
        val list = getPurchaseList()
        // Removing by token first keeps one entry per purchase, so a later save replaces the
        // earlier state.
        list.removeAll { it.first.purchaseToken == purchase.purchaseToken }
        // Acknowledged gives 1, verified but unacknowledged 2, pending 3, and invalid always 4.
        // Pending together with acknowledged falls to 0.
        val state = if (!isInvalid && !isPending && isAcknowledged) 1
        else if (!isInvalid && !isPending && !isAcknowledged) 2
        else if (!isInvalid && isPending && !isAcknowledged) 3
        else if (isInvalid) 4
        else 0
        list.add(Pair(purchase, state))
        purchaseList = list
        val json = Gson().toJson(list.map { SavedPurchase(it.first, it.second) }.toTypedArray())
        // The key is removed and then rewritten through two separate editors, and both are applied
        // asynchronously.
        val removeEditor = DialogHelper.prefs.edit()
        removeEditor.remove("savedPurchaseList")
        removeEditor.apply()
        val putEditor = DialogHelper.prefs.edit()
        putEditor.putString("savedPurchaseList", json)
        putEditor.apply()
        // Only states 1 and 2 count as owned. The owned tokens are republished after every save,
        // so a token re-saved as pending or invalid drops out.
        val tokens = list.filter { it.second == 1 || it.second == 2 }
            .map { it.first.purchaseToken }
        withContext(Dispatchers.Main) {
            PurchaseTokenManager.setOwnedTokens(tokens)
        }
    }

    suspend fun consumeAll() {
        purchaseList = getPurchaseList()
        // Picks only state 2 entries. verifyPurchase skips server validation for these and goes
        // straight to delivery and finalizing; acknowledgePurchase skips any not in the PURCHASED
        // state.
        val verified = purchaseList.filter { it.second == 2 }
        withContext(Dispatchers.IO) {
            verified.forEach { acknowledgePurchase(it.first) }
        }
    }

    fun launchPurchaseFlow(activity: MyMainActivity, productDetails: ProductDetails) {
        try {
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                )
                .build()

            // The outcome of the purchase does not return here. It arrives through the listener
            // set in connect, which passes each purchase to acknowledgePurchase.
            val billingResult = getClient().launchBillingFlow(activity, params)

            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                showErrorDialog(activity, billingResult.debugMessage)
                return
            }

        } catch (e: Throwable) {
            // Exceptions, including the one getClient throws before connect, are logged and shown
            // rather than propagated.
            Log.e(TAG, "Error launching purchase flow", e)
            showErrorDialog(activity, e.message)
        }
    }

    suspend fun verifyPurchase(purchase: Purchase) {
        var dialog: ProgressDialogFragment? = null
        try {
            // Finalized (1) and invalid (4) purchases are left alone, so repeated listener or
            // restore calls for the same token do nothing.
            val currentState = getPurchaseState(purchase)
            if (currentState == 1) {
                return
            }
            if (currentState == 4) {
                return
            }

            // The dialog stays up during server work, and the finally block dismisses it on every
            // exit. It is null when no live activity exists.
            dialog = awaitUserChoice()
            // Unknown (0) and pending (3) purchases are validated again. A stored 2 was already
            // validated and goes straight to delivery.
            if (currentState != 2) {
                val productId = purchase.products.getOrNull(0) ?: return
                val isConsumable = consumableIds.contains(productId)
                // Each verdict is saved first: 0 saves state 2 and continues, 1 saves invalid, 2
                // saves pending, and -1 saves nothing, so the old state remains for the next
                // attempt.
                when (validateWithServer(purchase, isConsumable, dialog)) {
                    0 -> savePurchase(purchase, false, false, false)
                    1 -> {
                        savePurchase(purchase, false, false, true)
                        return
                    }
                    2 -> {
                        savePurchase(purchase, false, true, false)
                        return
                    }
                    else -> {
                        Log.e(TAG, "Verification did not complete for ${purchase.purchaseToken}")
                        return
                    }
                }
            }

            // Delivery comes before finalizing, so a purchase is consumed or acknowledged only
            // once its content was handed over. If delivery fails, the state stays 2 for a later
            // retry.
            val delivered = withContext(Dispatchers.Main) {
                PurchaseTokenManager.deliverPurchase(purchase)
            }
            if (!delivered) {
                Log.e(TAG, "Failed to deliver purchase: ${purchase.purchaseToken}")
                runCallback(dialog)
                // Clearing the reference keeps the finally block from dismissing it again.
                dialog = null
                showPurchaseError()
                return
            }

            val consume = consumableIds.contains(purchase.products.getOrNull(0))
            // Only a confirmed consume or acknowledge, by the client or the server fallback, moves
            // the purchase to 1. On failure it stays 2, and consumeAll picks it up later.
            if (finalizePurchase(purchase, consume)) {
                savePurchase(purchase, true, false, false)
            } else {
                Log.e(TAG, "Failed to finalize purchase: ${purchase.purchaseToken}")
            }

        } catch (e: Throwable) {
            Log.e(TAG, "Error in verifyPurchase", e)
            CrashReporter.report(e)
            runCallback(dialog)
            dialog = null
            showPurchaseError()
        } finally {
            runCallback(dialog)
        }
    }

    suspend fun showPurchaseError() {
        withContext(Dispatchers.Main) {
            MyMainActivity.instance?.let { showErrorDialog(it) }
        }
    }

    suspend fun acknowledgePurchase(purchase: Purchase) {
        // Pending purchases return here without any saved state.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return

        purchaseMutex.withLock {
            // Bounded at 240,000 ms (four minutes). This must cover up to eight server attempts
            // with 39 seconds of backoff plus finalizing, and the mutex stays held until the block
            // ends or times out.
            val completed = withTimeoutOrNull(240_000L.milliseconds) {
                verifyPurchase(purchase)
                true
            }

            if (completed == null) {
                Log.e(TAG, "Timed out processing purchase: ${purchase.purchaseToken}")
                showPurchaseError()
            }
        }
    }

    fun connect(callback: (suspend (Boolean) -> Unit)?) {
        try {
            // An open client is ended before a new one replaces it; errors from ending it are
            // ignored.
            if (billingClient != null && getClient().connectionState != BillingClient.ConnectionState.CLOSED) {
                try {
                    getClient().endConnection()
                } catch (ignored: Throwable) {}
            }

            val oneTimeProducts = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            val client = BillingClient.newBuilder(AppUtils.requireApplication())
                .enablePendingPurchases(oneTimeProducts)
                .setListener { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        // Purchases from one callback are processed in order within one coroutine,
                        // and the mutex also orders them against any restore in progress.
                        scope.launch { purchases.forEach { acknowledgePurchase(it) } }
                    }
                }
                .build()
            billingClient = client

            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Clears the flag that reconnect sets, whatever the result, so a later
                    // reconnect can run.
                    reconnecting = false
                    scope.launch {
                        // Once connected, the products are queried and the purchases restored
                        // (MaintenanceTask.connectBilling).
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            connected = true
                            // The callback is passed on, so MaintenanceTask.connectBilling reports
                            // the final outcome.
                            MaintenanceTask.connectBilling(callback)
                        } else {
                            callback?.invoke(false)
                        }
                    }
                }

                // Empty: a lost connection is re-established only through reconnect, for example
                // from waitForReady.
                override fun onBillingServiceDisconnected() {
                }
            })
        } catch (e: Throwable) {
            // A failure while building or starting also clears the flag and reports false; the
            // call is launched because the callback suspends.
            reconnecting = false
            MyMainActivity.instance?.let { showErrorDialog(it, e.message) }
            scope.launch {
                callback?.invoke(false)
            }
        }
    }

    suspend fun runCallback(dialog: ProgressDialogFragment?) {
        if (dialog != null) {
            // NonCancellable lets the dismissal run even after the caller was cancelled, as when
            // acknowledgePurchase times out. A null dialog does nothing.
            withContext(NonCancellable + Dispatchers.Main) { dialog.dismissAllowingStateLoss() }
        }
    }

    suspend fun awaitUserChoice(): ProgressDialogFragment? {
        val activity = MyMainActivity.instance
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Returns right after showing, without waiting for the dialog. When there is no live
            // activity it returns null, and callers pass that null on to runCallback.
            val dialog = ProgressDialogFragment()
            withContext(Dispatchers.Main) {
                dialog.show(activity.supportFragmentManager, null)
            }
            return dialog
        }
        return null
    }

    suspend fun restorePurchases(): Boolean {
        // Queries the one-time (INAPP) purchases Play reports; getClient throws if connect has not
        // run.
        val result = getClient().queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val code = result.billingResult.responseCode
        if (code != BillingClient.BillingResponseCode.OK) {
            MyMainActivity.instance?.let { showErrorDialog(it, result.billingResult.debugMessage) }
            return false
        }

        // A cached Pro token that Play no longer lists is cleared; an empty cache skips this
        // check.
        val cachedToken = PurchaseTokenManager.accountIdLive.value.orEmpty()
        if (cachedToken.isNotEmpty()) {
            val stillOwned = result.purchasesList.any { it.purchaseToken == cachedToken }
            if (!stillOwned) {
                Log.i(TAG, "Cached Pro token is no longer owned according to Play; clearing")
                withContext(Dispatchers.Main) {
                    PurchaseTokenManager.clearProToken()
                }
            }
        }

        val ownsVerifiedPurchase = withContext(Dispatchers.IO) {
            // Each purchase is processed in turn, so its state is saved before it is read back
            // below. Any purchase in state 1 or 2, of any product, counts.
            result.purchasesList.forEach { acknowledgePurchase(it) }
            result.purchasesList.any {
                val state = getPurchaseState(it)
                state == 1 || state == 2
            }
        }
        if (ownsVerifiedPurchase) {
            withContext(Dispatchers.Main) {
                proLiveData.value = true
            }
        }
        // true means only that the query succeeded, not that anything is owned.
        return true
    }

    /**
     * Read and written from different callbacks. It blocks overlapping reconnects until setup
     * finishes or fails.
     */
    @Volatile
    var reconnecting = false
    var reconnectAttempts = 0

    fun reconnect() {
        val client = billingClient ?: return
        val state = client.connectionState
        // Does nothing before the first connect, while connected or connecting, or while a
        // reconnect is still running.
        if (state == BillingClient.ConnectionState.CONNECTED || state == BillingClient.ConnectionState.CONNECTING || reconnecting) return

        reconnecting = true
        reconnectAttempts = 0
        connect(null)
    }

    suspend fun waitForReady(timeoutMs: Long): Boolean {
        val client = billingClient ?: return false
        if (client.isReady) return true
        reconnect()
        // Polls isReady every 100 ms. A timeout yields null, so the result is true only when the
        // poll succeeded.
        return withTimeoutOrNull(timeoutMs.milliseconds) {
            while (!client.isReady) delay(100)
            true
        } == true
    }

    suspend fun finalizePurchase(purchase: Purchase, isConsumable: Boolean): Boolean {
        // An already acknowledged non-consumable needs no call; consumables are always consumed.
        if (!isConsumable && purchase.isAcknowledged) return true

        // A timeout gives null and a non-OK response gives false; both fall through to the server
        // fallback.
        val clientResult = withTimeoutOrNull(45_000L.milliseconds) {
            if (isConsumable) {
                val params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                val result = getClient().consumePurchase(params)
                result.billingResult.responseCode == BillingClient.BillingResponseCode.OK
            } else {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                val result = getClient().acknowledgePurchase(params)
                result.responseCode == BillingClient.BillingResponseCode.OK
            }
        }
        if (clientResult == null) {
            Log.w(TAG, "Timed out finalizing purchase: ${purchase.purchaseToken}")
        }
        if (clientResult == true) return true

        Log.w(TAG, "Client-side finalize failed, trying server fallback")
        return verifyWithServerFallback(purchase, isConsumable)
    }

    suspend fun verifyWithServerFallback(purchase: Purchase, isConsumable: Boolean): Boolean {
        val productId = purchase.products.getOrNull(0) ?: return false
        val payload = hashMapOf<String, Any>(
            "packageName" to purchase.packageName,
            "productId" to productId,
            "purchaseToken" to purchase.purchaseToken,
            "consume" to isConsumable
        )

        // Only a timeout (null) is retried; a false from the server is final. The worst case is 20
        // + 2 + 20 = 42 seconds.
        for (attempt in 0 until 2) {
            val success = withTimeoutOrNull(20_000L.milliseconds) {
                PurchaseApi.finalizePurchase(payload)
            }
            if (success == true) return true
            if (success == false) return false
            if (attempt < 1) delay(2_000.milliseconds)
        }
        return false
    }

    /**
     * Lets Java callers pass one, two or three arguments.
     */
    @JvmStatic
    @JvmOverloads
    fun showErrorDialog(activity: Activity, errorMessage: String? = null, message: String? = null) {
        val title = DialogHelper.getString2(R.string.common_having_trouble)
        // A given message replaces the whole text. Otherwise errorMessage is appended as details,
        // and with neither, the generic support message is shown.
        val text = message
            ?: if (!errorMessage.isNullOrEmpty()) {
                DialogHelper.getString2(R.string.common_having_issues_contact_us) + "\n\n" +
                    DialogHelper.getString2(R.string.common_error_details) + ": " + errorMessage
            } else {
                DialogHelper.getString2(R.string.common_support_message)
            }
        val positive = DialogHelper.getString2(R.string.common_contact_support)
        val negative = DialogHelper.getString2(R.string.common_cancel)
        @Suppress("UNCHECKED_CAST")
        val contactSupport = MainActivityActions(activity, null, 2) as suspend () -> Unit
        // The positive action launches contactSupport in scope, since it suspends.
        DialogHelper.showAlert(DialogHelper.INSTANCE, title, text, positive, negative, { _: Any? -> scope.launch { contactSupport() } }, null, null, null, null, 0)
    }
}

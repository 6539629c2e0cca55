/*
 * Keeps the user's token balance, account id and recorded purchase tokens in LiveData and a list,
 * saves them in shared preferences under masked keys, and checks them against the purchases the
 * billing manager reports. Init loads all three from preferences. deliverPurchase and
 * recordPurchaseToken add to them after a purchase. syncPurchaseState later reloads them, resets
 * any part that no longer matches an owned purchase, and throws RetryException when a reset did
 * not take. Stored tokens are kept as one string joined by blank lines, and a non-empty account
 * id, which is itself a Pro purchase token, is what makes a user logged in.
 */
package unnamed

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.torbera.commons.MyMainActivity
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PurchaseTokenManager {
    private const val KEY_MASK = 0x5A

    // Preference keys are stored XOR-masked.
    fun decode(vararg codes: Int): String =
        codes.map { (it xor KEY_MASK).toChar() }.joinToString("")

    @JvmField
    val coinCountKey = decode(57, 53, 51, 52, 41)
    @JvmField
    val stateKey = decode(42, 40, 53, 12, 63, 40)
    @JvmField
    val purchaseTokensKey = decode(46, 53, 49, 63, 52, 41)
    @JvmField
    val purchaseRecordKey = decode(46, 53, 24, 63, 8, 63, 41, 46, 53, 40, 63, 62)

    /**
     * LiveData.setValue must run on the main thread, which is why the suspend methods below switch
     * to Dispatchers.Main before writing these values.
     */
    @JvmField
    val tokenBalance = MutableLiveData(0)
    @JvmField
    val accountIdLive = MutableLiveData("")
    /**
     * Every loader keeps this list free of duplicates and empty entries.
     */
    @JvmField
    val purchaseTokens = arrayListOf<String>()

    @JvmField
    @Volatile
    var initialized = false

    /**
     * Runs on first access to the object, so DialogHelper.prefs must be ready by then; any failure
     * while reading leaves a zero balance, no account and no tokens rather than propagating.
     */
    init {
        try {
            tokenBalance.value = DialogHelper.prefs.getInt(coinCountKey, 0)
            accountIdLive.value = DialogHelper.prefs.getString(stateKey, "").orEmpty().trim()
            purchaseTokens.clear()
            // Splitting an empty preference yields one empty string, which the filter drops;
            // distinct removes repeated tokens.
            DialogHelper.prefs.getString(purchaseTokensKey, "").orEmpty()
                .split("\n\n").filter { it.isNotEmpty() }.distinct()
                .let { purchaseTokens.addAll(it) }
        } catch (ex: Throwable) {
            tokenBalance.value = 0
            accountIdLive.value = ""
            purchaseTokens.clear()
        }
    }

    @JvmStatic
    fun isLoggedIn(): Boolean = !accountIdLive.value.isNullOrEmpty()

    /**
     * Reloads state and checks it in stages: stored tokens against owned purchases, the balance
     * against what the token packs bought, the account against a Pro or subscription purchase,
     * then trims the token list once the balance is spent. A stage that resets state rereads the
     * result and throws RetryException if it did not stick, so callers should be ready to run it
     * again.
     */
    suspend fun syncPurchaseState() {
        val billingAvailable = DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication())
        // Without billing the account and tokens are cleared but the balance is kept; with no
        // tokens, earned stays 0 below, so any balance above 10 is reset.
        if (!billingAvailable) {
            DialogHelper.prefs.edit {
                putString(stateKey, "")
                putString(purchaseTokensKey, "")
                purchaseTokens.clear()
                withContext(Dispatchers.Main) {
                    accountIdLive.value = ""
                }
            }
            if (isLoggedIn()) throw RetryException()
        }
        withContext(Dispatchers.Main) {
            tokenBalance.value = DialogHelper.prefs.getInt(coinCountKey, 0)
            accountIdLive.value = DialogHelper.prefs.getString(stateKey, "").orEmpty().trim()
        }
        purchaseTokens.clear()
        DialogHelper.prefs.getString(purchaseTokensKey, "").orEmpty()
            .split("\n\n").filter { it.isNotEmpty() }.distinct()
            .let { purchaseTokens.addAll(it) }

        // Every stored token must still belong to an owned purchase, otherwise everything is reset.
        if (purchaseTokens.isNotEmpty()) {
            // Stays false when billing is unavailable, so stored tokens that cannot be checked
            // cause a full reset; pairs whose second value is 1 count as owned.
            var allOwned = false
            if (DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication())) {
                val purchases = BillingManager.getPurchaseList()
                BillingManager.purchaseList = purchases
                val ownedTokens = purchases.filter { it.second == 1 }.map { it.first.purchaseToken }
                allOwned = purchaseTokens.all { it in ownedTokens }
            }
            if (!allOwned) {
                DialogHelper.prefs.edit {
                    putString(stateKey, "")
                    putString(purchaseTokensKey, "")
                    putInt(coinCountKey, 0)
                }
                purchaseTokens.clear()
                withContext(Dispatchers.Main) {
                    tokenBalance.value = 0
                    accountIdLive.value = ""
                }
                // Returns quietly when the reset took effect; the throw covers values that did not
                // change.
                if (!isLoggedIn() && tokenBalance.value == 0) return
                throw RetryException()
            }
        }

        // Sums the tokens bought by owned pack purchases among the stored tokens, e.g. a 10 pack
        // with quantity 2 and one 5 pack give 25; consumables other than the three packs add
        // nothing.
        var earned = 0
        if (DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication()) && purchaseTokens.isNotEmpty()) {
            BillingManager.purchaseList = BillingManager.getPurchaseList()
            for (token in purchaseTokens) {
                val pair = BillingManager.purchaseList.firstOrNull { it.first.purchaseToken == token }
                if (pair != null && pair.second == 1) {
                    val purchase = pair.first
                    if (purchase.products.isNotEmpty()) {
                        val productId = purchase.products[0]
                        if (productId in BillingManager.consumableIds) {
                            earned += when (productId) {
                                BillingManager.sku5Coins -> purchase.quantity * 5
                                BillingManager.sku10Coins -> purchase.quantity * 10
                                BillingManager.sku50Coins -> purchase.quantity * 50
                                else -> continue
                            }
                        }
                    }
                }
            }
        }
        // The balance may not exceed the purchased tokens plus 10.
        val maxBalance = earned + 10
        // Continuing the example, earned 25 allows a balance from 0 to 35; 40, a negative value or
        // null is reset to 0.
        val balance = tokenBalance.value
        if (balance == null || balance !in 0..maxBalance) {
            DialogHelper.prefs.edit { putInt(coinCountKey, 0) }
            withContext(Dispatchers.Main) {
                tokenBalance.value = 0
            }
            val updated = tokenBalance.value
            if (updated == null || updated != 0) throw RetryException()
        }

        // A logged-in user keeps the account only while some stored, owned token is for the
        // ultimate product or a subscription.
        if (isLoggedIn()) {
            var ownsPro = false
            if (DialogHelper.isGooglePlayAvailable(AppUtils.requireApplication()) && purchaseTokens.isNotEmpty()) {
                BillingManager.purchaseList = BillingManager.getPurchaseList()
                for (token in purchaseTokens) {
                    if (token.isEmpty()) continue
                    val pair = BillingManager.purchaseList.firstOrNull { it.first.purchaseToken == token }
                    if (pair != null && pair.second == 1) {
                        val purchase = pair.first
                        if (purchase.products.isNotEmpty() &&
                            purchase.products.any {
                                it == BillingManager.skuUltimate || it in BillingManager.subscriptionSkus
                            }
                        ) {
                            ownsPro = true
                            break
                        }
                    }
                }
            }
            if (!ownsPro) {
                DialogHelper.prefs.edit { putString(stateKey, "") }
                withContext(Dispatchers.Main) {
                    accountIdLive.value = ""
                }
                if (isLoggedIn()) throw RetryException()
            }
        }

        // Once the balance is spent, pack tokens are dropped and only the account id stays stored,
        // since it equals the Pro purchase token the ownership check above looks for.
        if ((tokenBalance.value ?: 0) <= 0) {
            val kept = ArrayList<String>()
            if (isLoggedIn()) {
                kept.add(accountIdLive.value ?: "")
            }
            DialogHelper.prefs.edit {
                putString(purchaseTokensKey, kept.joinToString("\n\n"))
                putInt(coinCountKey, 0)
            }
            purchaseTokens.clear()
            purchaseTokens.addAll(kept)
            val updated = tokenBalance.value
            if (updated == null || updated != 0) throw RetryException()
        }
        if (isLoggedIn()) {
            // An account id shorter than 80 characters ends the sync with RetryException.
            if ((accountIdLive.value ?: "").length < 80) throw RetryException()
        }
    }

    /**
     * Asks for the job's token cost and runs block(true) once it is paid (CostConfirmCoroutine:
     * logged-in users and a zero cost pay nothing, guests need at least requiredTokens).
     */
    @JvmStatic
    fun launchInScope(message: String, block: suspend (Boolean) -> Unit, requiredTokens: Int) {
        // Returns at once; the cost prompt and the block run in a coroutine owned by the app
        // scope.
        AppUtils.getAppScope().launch {
            CostConfirmCoroutine().confirmCost(requiredTokens, message, block)
        }
    }

    /**
     * Merges with the list read from preferences rather than the in-memory one, writes only when
     * the token is new, then makes the in-memory list match the stored one.
     */
    fun recordPurchaseToken(purchase: Purchase) {
        val stored = DialogHelper.prefs.getString(purchaseTokensKey, "").orEmpty()
            .split("\n\n")
            .filter { it.isNotEmpty() }
            .toMutableList()
        if (purchase.purchaseToken !in stored) {
            stored.add(purchase.purchaseToken)
            val serialized = stored.distinct().joinToString("\n\n")
            DialogHelper.prefs.edit { putString(purchaseTokensKey, serialized) }
        }
        purchaseTokens.clear()
        purchaseTokens.addAll(stored.distinct())
    }

    /**
     * Credits a verified purchase: a token pack adds quantity times 5, 10 or 50 tokens to the
     * balance, Pro makes the purchase token the account id. The token is recorded for
     * syncPurchaseState. False for a product the app does not sell.
     */
    suspend fun deliverPurchase(purchase: Purchase): Boolean {
        // Only the first product id decides what is delivered. Example: quantity 3 of the 10 pack
        // grants 30 tokens.
        val productId = purchase.products.firstOrNull() ?: return false
        val tokens = purchase.quantity * when (productId) {
            BillingManager.sku5Coins -> 5
            BillingManager.sku10Coins -> 10
            BillingManager.sku50Coins -> 50
            else -> 0
        }
        if (tokens > 0) {
            // grantGuestTokens adds nothing for a logged-in user, yet the token is still recorded
            // and true returned.
            grantGuestTokens(tokens)
        } else if (productId == BillingManager.skuUltimate || productId in BillingManager.subscriptionSkus) {
            // Written directly rather than through Dispatchers.Main, so this must be called on the
            // main thread.
            accountIdLive.value = purchase.purchaseToken
            DialogHelper.prefs.edit { putString(stateKey, purchase.purchaseToken) }
        } else {
            return false
        }
        recordPurchaseToken(purchase)
        return true
    }

    /** Play no longer lists the Pro purchase: the account id is cleared and saved cleared. */
    fun clearProToken() {
        accountIdLive.value = ""
        DialogHelper.prefs.edit { putString(stateKey, "") }
    }

    /** Keeps the stored token list equal to the owned (verified or finalized) purchases. */
    fun setOwnedTokens(tokens: List<String>) {
        // Replaces memory and preferences together, so the next syncPurchaseState reads exactly
        // this list.
        purchaseTokens.clear()
        purchaseTokens.addAll(tokens.distinct())
        DialogHelper.prefs.edit { putString(purchaseTokensKey, purchaseTokens.joinToString("\n\n")) }
    }

    fun showNotEnoughTokensDialog(requiredTokens: Int, extraMessage: String) {
        val baseMessage = DialogHelper.getFormattedString(
            R.string.common_not_enough_tokens_msg,
            requiredTokens,
            tokenBalance.value ?: 0
        )
        // Any extra message goes above the standard text, separated by a blank line.
        val message = if (extraMessage.isNotEmpty()) {
            extraMessage + "\n\n" + baseMessage
        } else {
            baseMessage
        }
        // The positive button opens the promo screen only when the main activity instance exists;
        // cancel has no action.
        DialogHelper.showAlert(
            DialogHelper.INSTANCE,
            DialogHelper.getString2(R.string.common_not_enough_tokens_title),
            message,
            DialogHelper.getString2(R.string.common_not_enough_tokens_get),
            DialogHelper.getString2(R.string.common_cancel),
            { _: Any? -> MyMainActivity.instance?.showPromo() },
            null, null, null, null, 0
        )
    }

    suspend fun grantGuestTokens(amount: Int) {
        // Logged-in users pay nothing, so they collect no balance; amounts of zero or less are
        // ignored.
        if (isLoggedIn() || amount <= 0) return
        // Reading, adding and saving happen together on the main thread, so the saved count
        // matches the LiveData value.
        withContext(Dispatchers.Main) {
            val updated = (tokenBalance.value ?: 0) + amount
            tokenBalance.value = updated
            DialogHelper.prefs.edit { putInt(coinCountKey, updated) }
        }
    }
}

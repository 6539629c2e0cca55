package unnamed

import com.android.billingclient.api.Purchase

/**
 * One stored purchase (BillingManager.savePurchase writes the list as JSON under
 * "savedPurchaseList", DialogHelper.loadSavedPurchaseList reads it): the purchase and its state.
 */
class SavedPurchase(@JvmField val purchase: Purchase, @JvmField val state: Int)

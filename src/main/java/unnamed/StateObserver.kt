package unnamed

import androidx.lifecycle.Observer

/**
 * The tokens sheet's observers, one kind per LiveData: 0 the free-token countdown, 5 a rewarded
 * ad ready, 6 a rewarded ad loading (all three redraw the free-token row), 1 the product list and
 * 2 the Pro flag (the purchase cards), 3 the token balance and 4 the Pro account id (the balance
 * line; the balance also changes the free-token row).
 */
class StateObserver(private val fragment: TokensBottomSheetFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> fragment.updateCardVisibility(BillingManager.proLiveData.value == true)
            2 -> fragment.updateCardVisibility(value == true)
            3 -> {
                fragment.updateTokensBalance()
                fragment.updateFreeTokenState()
            }
            4 -> fragment.updateTokensBalance()
            else -> fragment.updateFreeTokenState()
        }
    }
}

/*
 * Decides whether a token-costing action may go ahead and passes the result to a suspend callback.
 * After syncing purchase state, a logged-in user or a non-positive cost either launches a wrapper
 * at once or shows a warning first. Otherwise the token balance picks between the
 * not-enough-tokens dialog and a cost confirmation alert.
 */
package unnamed

import com.torbera.commons.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CostConfirmCoroutine {
    suspend fun confirmCost(
        cost: Int,
        extraMessage: String,
        onConfirm: suspend (Boolean) -> Unit
    ) {
        // The suspend lambda is cast to its compiled shape, a Function2 that also takes a
        // Continuation, so the wrapper classes can take it.
        @Suppress("UNCHECKED_CAST")
        val callback = onConfirm as Function2<Boolean, Continuation<*>, Any?>
        // Runs before the login and balance reads below.
        PurchaseTokenManager.syncPurchaseState()

        val loggedIn = PurchaseTokenManager.isLoggedIn()
        // No tokens are charged: continue directly, or after a warning if there is a message
        if (loggedIn || cost <= 0) {
            PurchaseTokenManager.initialized = false
            if (extraMessage.isEmpty()) {
                // A new IO scope is made per call and launch does not wait, so confirmCost can
                // return before the wrapper runs.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch(block = BoolInvokeLambda(callback, null, 0) as suspend CoroutineScope.() -> Unit)
            } else {
                val title = DialogHelper.getString2(R.string.common_warning)
                // With extraMessage "Large file." the text becomes "Large file. " followed by the
                // continue question.
                val message =
                    extraMessage + " " + DialogHelper.getString2(R.string.common_continue_question)
                val askConsentText = DialogHelper.getString2(R.string.common_ok)
                val cancelText = DialogHelper.getString2(R.string.common_cancel)
                DialogHelper.showAlert(
                    DialogHelper.INSTANCE, title, message, askConsentText,
                    cancelText, MainActivityActions(callback, null, 1), null, null, null, null, 0
                )
            }
        } else {
            // A null balance counts as 0, so with cost 5 the not-enough branch is taken.
            val balance = PurchaseTokenManager.tokenBalance.value ?: 0
            // A balance equal to the cost is enough to continue.
            if (balance < cost) {
                PurchaseTokenManager.showNotEnoughTokensDialog(cost, extraMessage)
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch(block = BoolInvokeLambda(callback, null, 2) as suspend CoroutineScope.() -> Unit)
            } else {
                val message = DialogHelper.getFormattedString(R.string.common_cost_tokens_continue, cost)
                // A non-empty extra message sits on its own line above the cost text.
                val message2 =
                    if (extraMessage.length != 0) extraMessage + "\n" + message else message

                val title = DialogHelper.getString2(R.string.common_warning)
                val askConsentText = DialogHelper.getString2(R.string.common_ok)
                val cancelText = DialogHelper.getString2(R.string.common_cancel)
                @Suppress("UNCHECKED_CAST")
                DialogHelper.showAlert(
                    DialogHelper.INSTANCE, title, message2, askConsentText, cancelText,
                    SaveVersionSuspendLambda(cost, extraMessage, callback, null) as Function1<Any?, Any?>,
                    null, null, null, null, 0
                )
            }
        }
    }
}

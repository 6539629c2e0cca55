/*
 * Hides the loading dialog, then shows an alert with the error's message, using a generic error
 * string when the message is null.
 */
package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope

class ShowErrorDialog(private val owner: ActivityController, private val error: Throwable,
                      val kind: Byte) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.dialogs.loadingDialog().hide()
        DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_error),
                error.message ?: DialogHelper.getString2(R.string.ps2_an_error_happened),
                DialogHelper.getString2(R.string.ps2_ok))
    }
}

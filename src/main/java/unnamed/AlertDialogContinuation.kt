package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The dialog that DialogHelper.showAlert queues: shows it on the main thread through
 * showAlertDialog, the polling task (a UsbPollingTask) standing as the neutral button's action.
 */
class AlertDialogContinuation(
    private val onDismiss: (() -> Unit)?,
    private val title: String,
    private val message: CharSequence,
    private val positiveText: String,
    private val negativeText: String?,
    private val neutralText: String?,
    private val positiveAction: ((Any?) -> Unit)?,
    private val negativeAction: ((Any?) -> Unit)?,
    private val pollingTask: (suspend () -> Unit)?,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            showAlertDialog(
                onDismiss, title, message, positiveText, negativeText, neutralText,
                positiveAction, negativeAction, pollingTask as ((Any?) -> Unit)?,
            )
        }
    }
}

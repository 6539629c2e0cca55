package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The text-input dialog that DialogHelper.showTextInputDialog queues: shows it on the main thread
 * through showTextInputDialog.
 */
class TextInputContinuation(
    private val message: String?,
    private val initialText: String,
    private val hint: String,
    private val maxLength: Int,
    private val title: String,
    private val positiveText: String,
    private val negativeText: String,
    private val onConfirm: (suspend (String) -> Unit)?,
    private val onCancel: (suspend () -> Unit)?,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            showTextInputDialog(message, initialText, hint, maxLength, title, positiveText, negativeText, onConfirm, onCancel)
        }
    }
}

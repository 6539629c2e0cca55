package unnamed

import android.widget.EditText
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The app's CallbackTask (ironSource's class of that name stays out): a dialog's positive answer
 * handed to the caller's action (a suspend function of one argument). Kind 4: the text typed into
 * the dialog's field; kind 5: the index of the chosen row.
 */
class DialogAnswerTask(
    private val action: Any,
    private val value: Any?,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val callback = action as suspend (Any?) -> Unit
        callback(if (kind == 4.toByte()) (value as EditText).text.toString() else (value as Counter).value)
    }
}

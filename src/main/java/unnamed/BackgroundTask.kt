package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A screen's closing step on the main thread. Kind 16: a conversion ended (ConvertGame's finally):
 * the converter screen leaves its progress view and the convert button takes its state again.
 */
class BackgroundTask(private val owner: Any, continuation: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 4: the create-image dialog is back on screen; typing starts in the file-name field.
        if (kind.toInt() == 4) (owner as CreateFileSystemDialog).fileNameEditText.requestFocus()
        if (kind.toInt() == 16) {
            val fragment = owner as GameConverterFragment
            fragment.conversionJob = null
            GameConverterFragment.importController().loading.value = false
            fragment.updateConvertButton()
        }
    }
}

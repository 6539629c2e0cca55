package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.coroutineScope

/**
 * What the PS2 screen does with a picked document: [kind] 1 imports the picked ISO image, kind 0
 * the UL games of a picked folder. A failed pick or job shows its error.
 */
class PickResultLambda(
    private val controller: ActivityController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (Outcome) -> Unit {
    override suspend fun invoke(result: Outcome) = coroutineScope {
        if (result.getStatus() != ResultStatus.SUCCESS) {
            result.getErrorMessage()?.let { controller.showError(Exception(it)) }
            return@coroutineScope
        }
        try {
            if (kind == 0.toByte()) controller.importUlGames(result.payload as androidx.documentfile.provider.DocumentFile, this)
            else controller.importIso(result.payload as UriBlockDevice, this)
        } catch (e: Throwable) {
            CrashReporter.report(e)
            controller.showError(e)
        }
    }
}

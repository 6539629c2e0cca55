package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A file picked on the PS2 screen, handed to documentScan with [state]; a failed pick or job shows its error. */
class DocumentScanLambda(
    private val controller: ActivityController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val state: Byte,
) : suspend (Outcome) -> Unit {
    override suspend fun invoke(result: Outcome) {
        try {
            if (result.getStatus() == ResultStatus.SUCCESS) controller.documentScan(state, result)
            else result.getErrorMessage()?.let { throw Exception(it) }
        } catch (e: Throwable) {
            CrashReporter.report(e)
            withContext(Dispatchers.Main) { controller.showError(e) }
        }
    }
}

/**
 * Handles a picked result: [state] 0 takes a document file, 1 and any other value a block device.
 */
internal suspend fun ActivityController.documentScan(state: Byte, processResults: Outcome) {
    // A null payload does nothing in every branch; a payload of another type throws
    // ClassCastException.
    when (state) {
        0.toByte() -> {
            processResults.payload?.let { res ->
                res as DocumentFile
                // Runs on the IO dispatcher, and this function resumes only after the task
                // finishes.
                withContext(Dispatchers.IO) { importUlGames(res, this) }
            }
        }

        1.toByte() -> {
            processResults.payload?.let { state ->
                state as UriBlockDevice
                withContext(Dispatchers.IO, IsoInstallCoroutine(this, state))
            }
        }

        else -> {
            (processResults.payload as UriBlockDevice?)?.let { blockDevice ->
                handleBlockDevice(blockDevice)
            }
        }
    }
}

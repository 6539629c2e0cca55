package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
                withContext(Dispatchers.IO, CoroutineTask(this, res))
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

package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileOperationCoroutine(
    private val repository: Ps3ToolsFragment,
    private val sourceDoc: DocumentFile,
    private val targetDoc: DocumentFile,
    private val fileName: String,
    private val mode: Byte
) {
    suspend fun run() {
        repository.initialized = false
        withContext(Dispatchers.Main, ModifyTaskSuspend(repository, null, if (mode.toInt() == 0) 2 else 4))
        try {
            DiskImageOps.launchWipeSession()
            // Only mode 0 joins parts with PartJoiner. Every other mode value takes the
            // IsoWriteTask path.
            if (mode.toInt() == 0) {
                val progressCallback = ProgressCallback(repository, 2)
                val reviewAction = ReviewPromptAction(repository, 4)
                val state = withContext(
                    Dispatchers.IO,
                    PartJoiner(fileName, sourceDoc, targetDoc, progressCallback, reviewAction, null)
                )
                withContext(Dispatchers.Main, ErrorDialogCoroutine(state, null, 1))
            } else {
                val progressCallback = ProgressCallback2(repository, 0)
                val reviewAction = ReviewPromptAction(repository, 5)
                val state = withContext(
                    Dispatchers.IO,
                    IsoWriteTask(fileName, progressCallback, sourceDoc, reviewAction, targetDoc, null)
                )
                withContext(Dispatchers.Main, ErrorDialogCoroutine(state, null, 2))
            }
        } catch (e: Throwable) {
            // A CancelledException2 ends the task without an alert. Any other throwable shows one,
            // with the unknown-error text when no message can be derived.
            val isSoftCancel = e is CancelledException2
            if (!isSoftCancel) {
                val title = DialogHelper.getString2(R.string.ps3_error)
                val body = SharedUtils.getErrorMessage(e) ?: DialogHelper.getString2(R.string.ps3_unknown_error)
                val ok = DialogHelper.getString2(R.string.ps3_ok)
                DialogHelper.showAlert(title, body, ok)
            }
        } finally {
            // Runs on every exit path, including errors and soft cancels, so the opening status 2
            // or 4 is always followed by its closing status 3 or 5.
            withContext(Dispatchers.Main, ModifyTaskSuspend(repository, null, if (mode.toInt() == 0) 3 else 5))
        }
    }
}

package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class FileOperationCoroutine(
    private val repository: Ps3ToolsFragment,
    private val sourceDoc: DocumentFile,
    private val targetDoc: DocumentFile,
    private val fileName: String,
    private val mode: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { repository.modifyTask(true) }
        try {
            // Only mode 0 joins parts with PartJoiner. Every other mode value takes the
            // IsoWriteTask path.
            if (mode.toInt() == 0) {
                val progressCallback = ProgressCallback(repository, 2)
                val reviewAction = ReviewPromptAction(repository, 4)
                val state = withContext(Dispatchers.IO) {
                    PartJoiner(fileName, sourceDoc, targetDoc, progressCallback, reviewAction).join()
                }
                withContext(Dispatchers.Main, ErrorDialogCoroutine(state, null, 1).asScopeBlock())
            } else {
                val progressCallback = ProgressCallback2(repository, 0)
                val reviewAction = ReviewPromptAction(repository, 5)
                val state = withContext(Dispatchers.IO) {
                    IsoWriteTask(fileName, progressCallback, sourceDoc, reviewAction, targetDoc).doWriteStep()
                }
                withContext(Dispatchers.Main, ErrorDialogCoroutine(state, null, 2).asScopeBlock())
            }
        } catch (e: Throwable) {
            // A CancelledException2 ends the task without an alert. Any other throwable shows one,
            // with the unknown-error text when no message can be derived.
            if (e !is CancelledException2) showPs3Error(e)
        } finally {
            // Runs on every exit path, including errors and soft cancels, so the job's start is
            // always followed by its end.
            withContext(NonCancellable + Dispatchers.Main) { repository.modifyTask(false) }
        }
    }
}

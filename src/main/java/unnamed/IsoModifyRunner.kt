package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IsoModifyRunner(
    private val host: Ps3ToolsFragment,
    private val reader: UriBlockDevice,
    private val isoName: String,
    private val targetFile: DocumentFile
) {
    suspend fun run() {
        var cancelled = false
        // The job's start clears the cancel flag and shows the progress; the finally block always
        // ends it again.
        withContext(Dispatchers.Main) { host.modifyTask(true) }
        try {
            val result = withContext(Dispatchers.IO) {
                Ps3IsoPatchJob(
                    reader,
                    isoName,
                    targetFile,
                    ProgressCallback(host, 4),
                    ReviewPromptAction(host, 9)
                ).run()
            }
            withContext(Dispatchers.Main, ErrorDialogCoroutine(result, null, 6).asScopeBlock())
        } catch (t: Throwable) {
            // A cancellation is not reported as an error. Its notice is deferred until after
            // cleanup in finally.
            if (t is CancelledException2) {
                cancelled = true
            } else {
                showPs3Error(t)
            }
        } finally {
            // runCatching keeps a failing close() from skipping the task-flag reset and the cancel
            // notice.
            runCatching { reader.close() }
            withContext(Dispatchers.Main) { host.modifyTask(false) }
            // The notice that the patch was only partly applied appears only after the reader is
            // closed and the task flag is cleared.
            if (cancelled) {
                withContext(Dispatchers.Main, ErasureDialogCoroutine(2, null, 4).asScopeBlock())
            }
        }
    }
}

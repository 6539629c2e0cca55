package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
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
        // The host is marked uninitialized and the task flag is raised before any work starts. The
        // finally block always lowers the flag again.
        host.initialized = false
        withContext(Dispatchers.Main){
            host.sharedVM.modifyTask(true, null )
        }
        try {
            DiskImageOps.launchWipeSession()
            val result = withContext(Dispatchers.IO) {
                Ps3IsoPatchJob(
                    reader,
                    isoName,
                    targetFile,
                    ProgressCallback(host, 4),
                    ReviewPromptAction(host, 9)
                ).run()
            }
            withContext(Dispatchers.Main){
                ErrorDialogCoroutine(result, null, 6).run()
            }
        } catch (t: Throwable) {
            // A cancellation is not reported as an error. Its notice is deferred until after
            // cleanup in finally.
            if (t is CancelledException2) {
                cancelled = true
            } else {
                DialogHelper.showAlert(
                    DialogHelper.getString2(R.string.ps3_error),
                    SharedUtils.getErrorMessage(t)
                        ?: DialogHelper.getString2(R.string.ps3_unknown_error),
                    DialogHelper.getString2(R.string.ps3_ok)
                )
            }
        } finally {
            // runCatching keeps a failing close() from skipping the task-flag reset and the cancel
            // notice.
            runCatching { reader.close() }
            withContext(Dispatchers.Main){
                host.sharedVM.modifyTask(false, null)
            }
            // The cancel notice appears only after the reader is closed and the task flag is
            // cleared.
            if (cancelled) {
                withContext(Dispatchers.Main){
                    ProcessCancelledCoroutine(2, null, 4).run()
                }
            }
        }
    }
}

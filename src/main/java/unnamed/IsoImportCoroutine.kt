package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Imports the ISO image read through [device] into [folder]. Errors other than a cancellation are shown in a dialog,
 * [device] is always closed afterwards and a cancellation is reported once the task has finished.
 */
private suspend fun isoImportCoroutine(fragment: Ps3ToolsFragment, device: UriBlockDevice, folder: DocumentFile, partitionSize: Long) {
    fragment.initialized = false
    withContext(Dispatchers.Main) { fragment.modifyTaskSuspend(fragment.TASK_IMPORT) }
    var cancelled = false
    try {
        launchWipeSession()
        val result = withContext(Dispatchers.IO) {
            SplitIsoJob(device, SplitConfig(partitionSize = partitionSize, lastPartitionSize = SplitDefaults.LAST_PARTITION_SIZE, extensions = setOf(".iso", ".ISO"), skipHash = true, deleteSongDatOnVerifyFailure = false, deleteSongDatOnPrepare = false), folder, CancelCheck(fragment), ProgressCallback2(fragment)).run()
        }
        withContext(Dispatchers.Main) { ErrorDialogCoroutine(result).run() }
    } catch (th: Throwable) {
        // A cancellation is not an error: it skips the dialog and is only flagged so the notice
        // can follow the finish update.
        if (th !is CancelledException2) {
            DialogHelper.showAlert(DialogHelper.getString2(R.string.ps3_error), SharedUtils.getErrorMessage(th) ?: DialogHelper.getString2(R.string.ps3_unknown_error), DialogHelper.getString2(R.string.ps3_ok))
        } else {
            cancelled = true
        }
    } finally {
        // A failing close is swallowed so it cannot replace the import error or skip the finish
        // update below.
        runCatching { device.close() }
        withContext(Dispatchers.Main) { fragment.modifyTaskSuspend(fragment.TASK_IMPORT_FINISH) }
    }
    // Runs after the finally block, so the task is already switched to finished when the notice
    // appears.
    if (cancelled) {
        withContext(Dispatchers.Main) { CancelledNoticeCoroutine().run() }
    }
}

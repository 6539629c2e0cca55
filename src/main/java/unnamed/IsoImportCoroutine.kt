package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Splits the ISO image read through [device] into parts of [partitionSize] bytes in [folder]
 * ("name.iso.0", "name.iso.1"...). Errors other than a cancellation are shown in a dialog,
 * [device] is always closed afterwards and a cancellation is reported once the task has finished.
 */
internal suspend fun isoImportCoroutine(fragment: Ps3ToolsFragment, device: UriBlockDevice, folder: DocumentFile, partitionSize: Long) {
    withContext(Dispatchers.Main) { fragment.modifyTask(true) }
    var cancelled = false
    try {
        val result = withContext(Dispatchers.IO) {
            SplitIsoJob(device, SplitConfig(suffixes = listOf(".iso"), caseSensitive = false, partSize = partitionSize, namer = PartNamer.ISO, usePartSuffix = true, verifyTotal = true), folder, { fragment.initialized }, ProgressCallback2(fragment, 1)).run()
        }
        withContext(Dispatchers.Main, ErrorDialogCoroutine(result, null, 0).asScopeBlock())
    } catch (th: Throwable) {
        // A cancellation is not an error: it skips the dialog and is only flagged so the notice
        // can follow the finish update.
        if (th !is CancelledException2) {
            showPs3Error(th)
        } else {
            cancelled = true
        }
    } finally {
        // A failing close is swallowed so it cannot replace the import error or skip the finish
        // update below.
        runCatching { device.close() }
        withContext(Dispatchers.Main) { fragment.modifyTask(false) }
    }
    // Runs after the finally block, so the task is already switched to finished when the notice
    // appears.
    if (cancelled) {
        withContext(Dispatchers.Main, ErasureDialogCoroutine(2, null, 0).asScopeBlock())
    }
}

package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies `stream` into `parentDocument`, or into a subfolder of it. The stream is always closed
 * and progress always hidden, whatever the outcome.
 */
class DocumentCleanupTask(
    private val fragment: Ps3ToolsFragment,
    private val createFolder: Boolean,
    private val fileName: String,
    private val parentDocument: DocumentFile,
    private val stream: Closeable2,
    private val totalSize: Long
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        var cancelled = false
        fragment.ps3ActionPerforming = false
        try {
            val target: DocumentFile
            if (createFolder) {
                val folderName = StringHelpers.cutAtLast('.', fileName, fileName)
                // Reuse an existing folder, otherwise create it
                target = parentDocument.findFile(folderName)?.takeIf { it.isDirectory }
                    ?: parentDocument.createDirectory(folderName)
                    ?: run {
                        withContext(Dispatchers.Main) { Ps3Messages.showFolderError() }
                        // Returning inside the try still runs the finally, so the stream is
                        // closed.
                        return
                    }
            } else {
                target = parentDocument
            }
            withContext(Dispatchers.Main) { fragment.showProgress() }
            CoroutineJobs.checkpoint()
            val options = CopyOptions(
                totalSize,
                TransferMode.STANDARD,
                SettingsReader.read(fragment.settings),
                false,
                true,
                true
            )
            val result = withContext(Dispatchers.IO) {
                DocumentCopier.copy(stream, options, target, fragment::onCopyStatus, fragment::onCopyProgress)
            }
            withContext(Dispatchers.Main) { CopyResults.show(result) }
        } catch (e: Throwable) {
            // Cancellation shows no error dialog. The cancelled notice comes only after progress
            // is hidden.
            if (e is CancelledException) {
                cancelled = true
            } else {
                DialogHelper.showMessage(
                    DialogHelper.getString2(R.string.ps3_error),
                    IntegrityInfo.errorMessage(e) ?: DialogHelper.getString2(R.string.ps3_unknown_error),
                    DialogHelper.getString2(R.string.ps3_ok)
                )
            }
        } finally {
            // Close failures are ignored so that progress is still hidden.
            try {
                stream.close()
            } catch (_: Throwable) {
            }
            withContext(Dispatchers.Main) { fragment.hideProgress() }
            if (cancelled) {
                withContext(Dispatchers.Main) { Ps3Messages.showCancelled() }
            }
        }
    }
}

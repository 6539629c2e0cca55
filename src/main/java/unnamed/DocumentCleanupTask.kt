/*
 * Runs the split as a coroutine: it picks or creates the target folder, marks the fragment busy on
 * Main and runs SplitIsoJob on IO. It then shows the result dialog on Main. The finally block
 * always closes the stream and clears the busy flag. It shows the cancellation dialog only when
 * CancelledException2 was caught.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Splits the package `stream` into parts of `partSize` bytes ("name.pkg.66600", "name.pkg.66601"...)
 * in `parentDocument`, or in a subfolder of it named after the package. The stream is always closed
 * and progress always hidden, whatever the outcome.
 */
class DocumentCleanupTask(
    private val fragment: Ps3ToolsFragment,
    private val createFolder: Boolean,
    private val fileName: String,
    private val parentDocument: DocumentFile,
    private val stream: UriBlockDevice,
    private val partSize: Long
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        var cancelled = false
        try {
            val target: DocumentFile
            if (createFolder) {
                // Drops only the last extension, so "game.pkg" gives "game"; a name without a dot
                // is used whole.
                val folderName = fileName.substringBeforeLast('.', fileName)
                // Reuse an existing folder, otherwise create it
                target = parentDocument.findFile(folderName)?.takeIf { it.isDirectory }
                    ?: parentDocument.createDirectory(folderName)
                    ?: run {
                        // Returning here still runs finally, so the stream is closed even though
                        // the split never started.
                        showPs3Error(LocalizedException(R.string.ps3_destination_write_failed, "cannot create $folderName", null))
                        return
                    }
            } else {
                target = parentDocument
            }
            withContext(Dispatchers.Main) { fragment.modifyTask(true) }
            // Yielding gives a pending cancellation a chance to surface before the long job
            // starts.
            yield()
            val config = SplitConfig(listOf(fragment.packageExtension), false, partSize, PartNamer.PKG, true, true)
            val result = withContext(Dispatchers.IO) {
                SplitIsoJob(stream, config, target, { fragment.initialized }, ProgressCallback2(fragment, 1)).run()
            }
            withContext(Dispatchers.Main, ErrorDialogCoroutine(result, null, 4).asScopeBlock())
        } catch (e: Throwable) {
            // Cancellation shows no error here; the finally block shows its own dialog instead.
            if (e is CancelledException2) {
                cancelled = true
            } else {
                showPs3Error(e)
            }
        } finally {
            try {
                // Close errors are ignored so the busy flag is always cleared afterwards.
                stream.close()
            } catch (_: Throwable) {
            }
            withContext(Dispatchers.Main) { fragment.modifyTask(false) }
            if (cancelled) {
                withContext(Dispatchers.Main, ErasureDialogCoroutine(2, null, 1).asScopeBlock())
            }
        }
    }
}

/*
 * Concatenates the files listed in a cue sheet into one output stream and reports progress to a
 * dialog. Calling invoke first rejects an empty file list or a zero total size. It then finds each
 * entry in the target directory and copies it either whole or track by track. One buffer and one
 * pair of counters serve every entry, so progress accumulates across files. Cancellation is
 * checked between files, and the finally block reports the last percentage whether or not the copy
 * completed.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.OutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope

class BinFileWriter(
    private val cueSheet: CueSheet,
    private val destStream: OutputStream,
    private val progressDialog: ProgressDialogFragment,
    private val targetDirectory: DocumentFile,
    private val application: MyApplication,
    private val cancelPredicate: CancelCheck2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val fileList: List<FileEntry> = cueSheet.files
        if (fileList.isEmpty()) {
            ArrayChecks.fail("No BIN files to process")
            return
        }

        val totalSize = DiskImageOps.totalSize(this.cueSheet)
        if (totalSize == 0L) {
            ErrorLog.fail("Total size of BIN files to process is zero")
            return
        }

        // Both counters are created once and handed to every ProgressUpdater2 in the loop, so
        // counts run across all files instead of restarting for each file; the finally block reads
        // progressUpdater.value as the bytes written.
        val progressUpdater = LongCounter()
        val updatePercent = LongCounter()
        val buffer = ByteArray(131072)
        // ByteBuffer.wrap shares the array, so buffer and buffer1 are two views of the same 131072
        // bytes.
        val buffer1 = ByteBuffer.wrap(buffer)

        try {
            for (entry in fileList) {
                val targetFile =
                    CommonUtils4.findFile(targetDirectory, entry.filename)
                        ?: throw Exception("Failed to locate BIN file: ${entry.filename}")

                // Files without tracks are copied as they are, the others track by track
                if (entry.tracks.isEmpty()) {
                    DiskImageOps.copyFile(
                        application,
                        targetFile,
                        destStream,
                        buffer,
                        cancelPredicate,
                        ProgressUpdater2(
                            progressUpdater,
                            updatePercent,
                            progressDialog,
                            totalSize,
                            0,
                        ),
                    )
                } else {
                    DiskImageOps.copyTracks(
                        application,
                        targetFile,
                        entry,
                        destStream,
                        buffer,
                        buffer1,
                        cancelPredicate,
                        ProgressUpdater2(
                            progressUpdater,
                            updatePercent,
                            progressDialog,
                            totalSize,
                            1,
                        ),
                    )
                }
                // Cancellation is checked only after a whole file is done; throwing here skips the
                // flush below but still runs the finally block.
                if (cancelPredicate()) {
                    throw CancelledException()
                }
            }
            destStream.flush()
        } finally {
            // Report the final progress whether the copy finished or failed
            val downloadedBytes = progressUpdater.value
            val percentage = if (totalSize > 0L) {
                // Example: 50 bytes of 200 gives 25.0, and the clamp holds a counter that
                // overshoots the total at 100.
                val raw: Float = downloadedBytes * 100.0f / totalSize
                raw.coerceIn(0.0f, 100.0f)
            } else {
                0.0f
            }
            progressDialog.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait), totalProgress = percentage, totalMax = 100.0f)
        }
    }
}

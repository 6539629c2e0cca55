/*
 * Extracts every entry of a disc image into a new timestamped folder under the destination,
 * copying each entry's byte range into a newly created document file. run opens the split parts,
 * reads the entry list, checks free space for the summed sizes, then copies entries in order while
 * a shared byte counter grows and reportProgress throttles callbacks. The directory cache is
 * cleared before and after, and the accessor is closed in finally. Cancellation deletes the
 * partial output folder and rethrows; any other error is logged and turned into a failed
 * DialogState.
 */
package unnamed

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlin.jvm.internal.Ref

class IsoExtractJob(
    private val device: UriBlockDevice,
    private val source: DocumentFile,
    private val destinationFolder: DocumentFile,
    private val cancelCheck: () -> Boolean,
    private val progressCallback: (Long, Long, String?) -> Unit
) {
    private fun reportProgress(
        lastProgressAtRef: LongCounter,
        lastReportedFileRef: Ref.ObjectRef<String>,
        progressReporter: (Long, Long, String?) -> Unit,
        processedRef: LongCounter,
        totalSize: Long,
        currentFileName: String,
        force: Boolean
    ) {
        val now = System.currentTimeMillis()
        // Skips unless forced, unless 500 ms have passed, or unless the file changed and at least
        // 50 ms have passed; e.g. last report at 1000, a new file at 1030 is skipped, a new file
        // at 1060 is reported, and the same file at 1400 is skipped.
        if (!force && (now - lastProgressAtRef.value < 500L) && (currentFileName == lastReportedFileRef.element || now - lastProgressAtRef.value < 50L)) {
            return
        }
        lastProgressAtRef.value = now
        lastReportedFileRef.element = currentFileName
        // Processed bytes are clamped to the total, so the callback never reports more than the
        // total.
        progressReporter(minOf(processedRef.value, totalSize), totalSize, currentFileName)
    }

    suspend fun run(): DialogState {
        IsoReader.directoryCache.clear()
        val accessor = IsoAccessor.openSplitParts(device, source, false)
            ?: return DialogState(false, DialogHelper.getString2(R.string.services_ps3_patch_split_parts_missing), null)
        val outputRootRef = Ref.ObjectRef<DocumentFile>()
        try {
            @Suppress("UNCHECKED_CAST")
            val allEntries = IsoReader.readIsoEntries(accessor) as List<RawIsoEntry>
            // Negative entry sizes count as zero, both for the space check and the progress total.
            val requiredSize = allEntries.sumOf { it.size.coerceAtLeast(0L) }
            val processedRef = LongCounter()
            // A single 128 KiB buffer is reused for every entry's copy.
            val buffer = ByteArray(1 shl 17)
            // Returns before any output folder exists; a non-null result is the error message to
            // show.
            FatWriter.checkFreeSpace(destinationFolder, requiredSize)?.let {
                return DialogState(false, it, null)
            }

            val fileName = device.getFileName()
            // Strips the last extension, e.g. "game.iso" becomes "game" and "game" stays "game"; a
            // blank result falls back to "PS3_GAME".
            val base = fileName.substringBeforeLast(".", fileName).ifBlank { "PS3_GAME" }
            val outputRoot = destinationFolder.createDirectory("${base}_extracted_${System.currentTimeMillis() / 1000L}")
                ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
            // Held in a ref so the cancellation handler can delete the folder.
            outputRootRef.element = outputRoot

            val lastProgressAtRef = LongCounter()
            val lastReportedFileRef = Ref.ObjectRef<String>().apply { element = "" }

            for (entry in allEntries) {
                // Checked once per entry before any file is created for it; copyRange also
                // receives cancelCheck for checks during the copy.
                if (cancelCheck()) throw CancelledException2()
                CancellationCheck.pollUntilDone(cancelCheck)
                val rel = entry.path
                val targetName = rel.substringAfterLast('/').ifBlank { "unnamed.bin" }
                // For "a/b/c.bin" the parent path is "a/b" and the name "c.bin"; a root-level
                // entry gets parent "", and a path ending in "/" gets the name "unnamed.bin".
                val parent = IsoReader.ensureDirectory(outputRootRef.element, rel.substringBeforeLast("/", ""))
                    ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
                val targetFile = parent.createFile("application/octet-stream", targetName)
                    ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
                val outputStream = AppUtils.requireApplication().contentResolver.openOutputStream(targetFile.uri)
                    ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
                // The start offset is the logical block address times the 2048-byte sector size,
                // e.g. LBA 20 begins at byte 40960; use closes the stream even if the copy throws.
                outputStream.use { output ->
                    IsoReader.copyRange(
                        accessor,
                        entry.lba * 2048L,
                        entry.size,
                        buffer,
                        { bytes: ByteArray, count: Int -> output.write(bytes, 0, count) },
                        { count: Long ->
                            processedRef.value += count
                            // Called after every chunk copied, so the running total is updated
                            // before the throttled report.
                            reportProgress(
                                lastProgressAtRef,
                                lastReportedFileRef,
                                progressCallback,
                                processedRef,
                                requiredSize,
                                targetName,
                                false
                            )
                        },
                        cancelCheck
                    )
                }
            }
            // Forced final report with an empty name, so the last state is delivered regardless of
            // the throttle.
            reportProgress(
                lastProgressAtRef,
                lastReportedFileRef,
                progressCallback,
                processedRef,
                requiredSize,
                "",
                true
            )

            return DialogState(true, "", outputRootRef.element.uri.toString())
        } catch (error: CancelledException2) {
            // Remove the partially extracted output before propagating the cancellation
            runCatching { outputRootRef.element?.delete() }
            // Rethrown after cleanup so the caller still sees the cancellation.
            throw CancelledException2()
        } catch (error: Throwable) {
            // Only IsoReadException carries an isoPath, which is appended to the log message.
            val extractError = error as? IsoReadException
            Log.e(
                "Ps3IsoExtractService",
                "Extract failed" + (if (extractError != null) " (${extractError.isoPath})" else ""),
                error
            )
            // Uses the error's message when it is not blank, otherwise a generic unknown-error
            // string.
            return DialogState(
                false,
                error.errorMessage?.takeIf(String::isNotBlank)
                    ?: DialogHelper.getString2(R.string.services_unknown_error),
                null
            )
        } finally {
            // Cleared on every exit path, including early returns, so cached directories never
            // carry over to another run.
            IsoReader.directoryCache.clear()
            accessor.close()
        }
    }
}

/*
 * Joins numbered part files of a split ISO, found in one directory, into a single file in another
 * directory, reporting progress and honoring a cancel check. join derives the base name from
 * sourceName, collects the parts that parseSuffixNumber maps to a number, and requires their
 * numbers to run 0, 1, 2 and so on. It then checks for an existing output and for free space,
 * creates the output document and streams the parts into it in order. Every failure returns a
 * DialogState with false and a message, and the created output is deleted on failure or
 * cancellation.
 */
package unnamed

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.util.Locale

class PartJoiner(
    private val sourceName: String,
    private val partsDirectory: DocumentFile,
    private val sourceDirectory: DocumentFile,
    private val progressListener: ProgressCallback,
    private val cancelCheck: ReviewPromptAction,
) {

    suspend fun join(): DialogState {
        var destination: DocumentFile? = null
        try {
            // the base name runs up to and including ".iso" and must be followed by a numeric part suffix
            val sourceFileName = sourceName
            val baseName = run {
                val idx = sourceFileName.lowercase(Locale.ROOT).indexOf(".iso.")
                // An index of 0 means the name starts with ".iso." and has no base, so it is
                // rejected. For "game.ISO.0" the index is 4, the tail is "0" and the base name is
                // "game.ISO", keeping the original case.
                if (idx <= 0) return@run null
                val tail = sourceFileName.substring(idx + 5)
                if (tail.toIntOrNull() == null) return@run null
                sourceFileName.substring(0, idx + ".iso".length)
            }
            if (baseName == null) {
                return DialogState(false, DialogHelper.getString2(R.string.ps3_iso_structure_invalid), null)
            }
            val basePrefix = baseName.lowercase(Locale.ROOT)
            // If sanitizing leaves nothing, "joined.iso" is used as the output name.
            val outputName = DialogHelper.sanitizeFileName(baseName).ifBlank { "joined.iso" }

            // gather and order the parts; every part number from 0 up has to be present
            val parts = partsDirectory.listFiles()
                .mapNotNull { doc -> doc.name?.let { it.parseSuffixNumber(basePrefix)?.let { n -> n to doc } } }
                .sortedBy { it.first }
            if (parts.isEmpty()) {
                return DialogState(false, DialogHelper.getFormattedString(R.string.ps3_missing_part, 0), null)
            }
            // Sorted numbers 0,1,3 fail at index 2 and report part 2 missing. A duplicate such as
            // 0,0,1 fails at index 1.
            parts.forEachIndexed { index, (partNumber, _) ->
                if (partNumber != index) {
                    return DialogState(false, DialogHelper.getFormattedString(R.string.ps3_missing_part, index), null)
                }
            }

            if (sourceDirectory.findFile(outputName) != null) {
                return DialogState(false, DialogHelper.getString2(R.string.services_file_already_exist), null)
            }
            var totalBytes = 0L
            parts.forEach { totalBytes += it.second.length() }
            // A total of zero, for example when every part reports length 0, is treated as a read
            // failure instead of producing an empty file.
            if (totalBytes == 0L) {
                return DialogState(false, DialogHelper.getString2(R.string.ps3_source_read_failed), null)
            }
            FatWriter.checkFreeSpace(sourceDirectory, totalBytes)?.let {
                return DialogState(false, it, null)
            }
            // destination is set here so the catch block can delete the output once it exists.
            destination = sourceDirectory.createFile("application/octet-stream", outputName)
                ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)

            val output = AppUtils.requireApplication().contentResolver.openOutputStream(destination.uri)
                ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
            var writtenBytes = 0L
            var lastProgressUpdate = 0L
            output.use {
                parts.forEach { (_, part) ->
                    if (cancelCheck() == true) {
                        destination.delete()
                        throw CancelledException2()
                    }
                    CancellationCheck.pollUntilDone { cancelCheck() == true }
                    val input = AppUtils.requireApplication().contentResolver.openInputStream(part.uri)
                        ?: run {
                            destination.delete()
                            // This non-local return leaves output.use, so the output stream is
                            // closed before the partial file is reported as failed.
                            return DialogState(false, DialogHelper.getString2(R.string.ps3_source_read_failed), null)
                        }
                    input.use {
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 16)
                        var partRemaining = part.length()
                        while (partRemaining > 0L) {
                            // Each read is capped at the part's remaining reported length. With
                            // the 16 × 8192 byte buffer and 5000 bytes left, at most 5000 bytes
                            // are read.
                            val read = input.read(buffer, 0, minOf(buffer.size.toLong(), partRemaining).toInt())
                            // An early end of stream only stops this part. The shortfall is caught
                            // after all parts are written.
                            if (read <= 0) break
                            if (cancelCheck() == true) {
                                destination.delete()
                                throw CancelledException2()
                            }
                            CancellationCheck.pollUntilDone { cancelCheck() == true }
                            output.write(buffer, 0, read)
                            writtenBytes += read
                            partRemaining -= read
                            // progress is reported at most every 500 ms
                            val now = System.currentTimeMillis()
                            if (now - lastProgressUpdate >= 500) {
                                lastProgressUpdate = now
                                // Progress is a percentage. For example, 50 MB written of 200 MB
                                // reports 25.0.
                                progressListener((writtenBytes * 100f) / totalBytes)
                            }
                        }
                    }
                }
            }
            val bytesCopied = writtenBytes
            if (bytesCopied < totalBytes) {
                // a part file ended before its reported length, so the output is incomplete
                destination.delete()
                Log.e(
                    "Ps3IsoJoinService",
                    "join stopped early at $bytesCopied of $totalBytes bytes -- a part file ended unexpectedly, output was incomplete and has been removed",
                )
                return DialogState(false, DialogHelper.getString2(R.string.ps3_source_read_failed), null)
            }

            // A final 100 is sent because the throttling may have skipped the last update.
            progressListener(100f)
            // On success the message is empty and the output name is passed back.
            return DialogState(true, "", outputName)
        } catch (t: Throwable) {
            // Cancellation is rethrown after removing the partial output. Every other error
            // also removes the partial output and becomes a failed state; destination is still
            // null if creation never happened.
            if (t is CancelledException2) {
                // This also runs after the deletes done before the throws inside the loop. A new
                // CancelledException2 is then thrown to the caller.
                destination?.delete()
                throw CancelledException2()
            }
            destination?.delete()
            return DialogState(
                false,
                t.errorMessage?.takeIf { it.isNotBlank() } ?: DialogHelper.getString2(R.string.services_unknown_error),
                null,
            )
        }
    }

}

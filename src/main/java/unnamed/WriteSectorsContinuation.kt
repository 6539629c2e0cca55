/*
 * Writes the BIN or ISO files listed in a cue sheet into this stream, one at a time in sheet
 * order, finding each file by name under a document root. If the sheet has one file with at most
 * one track, that file goes through copyIsoToDocument using its track's mode. Any other file goes
 * through copyRawFragments with its cue entry. Both paths share the same buffers, counters and
 * cancel check. The stream is flushed after the last file, and the optional dialog is always set
 * to the final percentage.
 */
package unnamed

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.io.OutputStream

suspend fun OutputStream.writeSectors(
    cueSheet: CueSheet,
    progressDialogHelper2: ProgressDialogFragment?,
    root: DocumentFile,
    context: Context,
    isJobCancelled: () -> Boolean
) {
    val totalTracks = cueSheet.trackCount()
    if (totalTracks == 0) {
        throw IllegalArgumentException("CUE sheet contains no tracks")
    }

    val totalImageSize = run {
        var t = 0L
        for (file in cueSheet.files) {
            // Each file adds sectors * 2352 bytes, so a 100-sector file counts 235200. The total
            // is the progress denominator.
            t += CueSheet.sectorCount(file, file.fileSize) * 2352L
        }
        t
    }
    if (totalImageSize == 0L) {
        ErrorLog.error("Total size of BIN files to process is zero")
        // The function returns before the try, so the dialog is never updated in this case.
        return
    }

    // These counters and buffers are created once and reused for every file, so progress adds up
    // across files.
    val progress = LongCounter()
    val bytesWritten = LongCounter()
    val inputBuffer = ByteArray(128 * 1024)
    val outputBuffer = ByteArray(152880)

    try {
        for (openCueFile in cueSheet.files) {
            val binFile = root.findFileByName(openCueFile.filename)
                ?: throw Exception("Failed to locate BIN/ISO file: ${openCueFile.filename}")
            // A file with no tracks defaults to MODE2_2352.
            val sectorMode = openCueFile.tracks.firstOrNull()?.mode ?: SectorMode.MODE2_2352
            val isSingleBinSingleTrack = cueSheet.files.size <= 1 && openCueFile.tracks.size <= 1

            if (isSingleBinSingleTrack) {
                val binContext = this
                val copyScope = ProgressUpdater2(
                    progress,
                    bytesWritten,
                    progressDialogHelper2,
                    totalImageSize,
                    3.toByte()
                )
                DiskImageOps.copyIsoToDocument(context, binFile, sectorMode, binContext, inputBuffer, outputBuffer, isJobCancelled, copyScope)
            } else {
                val binContext = this
                val copyScope = ProgressUpdater2(
                    progress,
                    bytesWritten,
                    progressDialogHelper2,
                    totalImageSize,
                    2.toByte()
                )
                DiskImageOps.copyRawFragments(context, binFile, binContext, openCueFile, inputBuffer, outputBuffer, isJobCancelled, copyScope)
            }

            // Cancellation is checked between files. The throw skips flush(), but the finally
            // block still reports progress.
            if (isJobCancelled()) {
                throw CancelledException2()
            }
        }
        flush()
    } finally {
        val succeeded = progress.value
        val percentComplete = if (totalImageSize > 0L) {
            // For example, 500 of 2000 bytes gives 25.0, and the result is clamped to the range 0
            // to 100.
            val percent = succeeded * 100.0f / totalImageSize
            percent.coerceIn(0.0f, 100.0f)
        } else {
            0.0f
        }
        progressDialogHelper2?.let { helper ->
            helper.updateProgress(
                null,
                DialogHelper.getString2(R.string.common_please_wait),
                percentComplete,
                100.0f
            )
        }
    }
}

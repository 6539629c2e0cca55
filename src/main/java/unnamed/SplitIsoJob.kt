/*
 * Splits one source file into consecutive part files of config.partSize bytes inside a document
 * directory and returns a DialogState that carries either the output directory URI or an error
 * message. Before anything is written, it checks the source length, the name suffix, the part
 * count and the free space. It then deletes earlier parts matching the namer and streams the
 * source through a 128 KiB buffer into one part at a time. With usePartSuffix, each part is
 * written under a ".part" name and renamed once complete. Progress callbacks are throttled to one
 * per 500 ms, with a final forced report.
 */
package unnamed

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import kotlin.math.min

/**
 * isCancelled is polled before every chunk. Cancellation surfaces as a thrown CancelledException2
 * rather than a returned state.
 */
class SplitIsoJob(
    private val source: UriBlockDevice,
    private val config: SplitConfig,
    private val outputDir: DocumentFile,
    private val isCancelled: () -> Boolean,
    private val onProgress: (copied: Long, total: Long) -> Unit,
) {

    suspend fun run(): DialogState {
        val buffer = ByteArray(BUFFER_SIZE)
        var out: java.io.OutputStream? = null
        var currentTarget: PartFile? = null
        val total = source.fileLength
        // A negative length from the source is treated as an unreadable source.
        if (total < 0) return DialogState(false, DialogHelper.getString2(R.string.ps3_source_read_failed), null)
        val displayName = source.fileName.substringAfterLast('/').substringAfterLast('\\')
        // The match uses only the text after the last slash or backslash. An empty suffix list
        // accepts any name, and matching ignores case unless caseSensitive is set.
        val fileOk = config.suffixes.isEmpty() ||
            config.suffixes.any { displayName.endsWith(it, ignoreCase = !config.caseSensitive) }
        if (!fileOk) return DialogState(false, DialogHelper.getString2(R.string.ps3_unsupported_file), null)

        val splitSize = config.partSize
        if (splitSize <= 0) {
            return DialogState(false, DialogHelper.getString2(R.string.services_unknown_error), null)
        }

        // Ceiling division: total 10 with splitSize 4 gives (10 + 3) / 4 = 3 parts, while total 0
        // gives 0 parts.
        val estimatedParts = if (total <= 0 || splitSize <= 0) 0L else ((total + splitSize - 1) / splitSize)
        if (estimatedParts > config.namer.maxParts()) {
            return DialogState(false, DialogHelper.getString2(R.string.ps3_split_too_many_parts), null)
        }

        FatWriter.checkFreeSpace(outputDir, total)?.let { return DialogState(false, it, null) }

        // A failed listing counts as an empty directory. Files the namer matches, either as they
        // are or after stripping ".part", are deleted so parts from an earlier run don't sit
        // beside the new ones; failed deletes are ignored.
        val existingFiles = runCatching { outputDir.listFiles() }.getOrDefault(emptyArray())
        for (file in existingFiles) {
            if (file.isDirectory) continue
            val name = file.name ?: continue
            val bare = name.removeSuffix(".part")
            if (name == bare && config.namer.matches(displayName, name)) {
                runCatching { file.delete() }
                continue
            }
            if (bare != name && config.namer.matches(displayName, bare)) {
                runCatching { file.delete() }
            }
        }

        var index = 0
        val finalName = config.namer.partName(index, displayName)
        val targetName = if (config.usePartSuffix) "$finalName.part" else finalName
        // Both the final and the temporary name are cleared so the new part is created under
        // exactly targetName.
        outputDir.findFile(finalName)?.delete()
        if (config.usePartSuffix) {
            outputDir.findFile(targetName)?.delete()
        }
        // The first part is opened before the loop, so out is non-null on the first pass.
        val first = outputDir.createFile("application/octet-stream", targetName)
            ?.let { PartFile(it, finalName) }
            ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
        currentTarget = first
        val resolver = AppUtils.requireApplication().contentResolver
        out = resolver.openOutputStream(first.file.uri)
            ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)

        val parts = mutableListOf<DocumentFile>()
        var copied = 0L
        var partBytes = 0L
        val progress = LongCounter()
        return try {
            while (copied < total) {
                if (isCancelled()) throw CancelledException2()
                CancellationCheck.pollUntilDone { isCancelled() }
                // Each chunk is bounded by both the bytes left in the source and the room left in
                // the current part. With splitSize 300 KiB and partBytes 256 KiB, canRead is 44
                // KiB, so the part ends exactly at splitSize.
                val canRead = min(total - copied, splitSize - partBytes)
                val toRead = min(buffer.size.toLong(), canRead).toInt()
                if (toRead > 0) {
                    var offset = 0
                    // The seek and the read loop run under the source's lock. Seeking to copied on
                    // each pass keeps reads at the right offset even if the position was moved
                    // between chunks.
                    synchronized(source) {
                        source.position = copied
                        while (offset < toRead) {
                            val read = source.read(buffer, offset, toRead - offset)
                            if (read <= 0) break
                            offset += read
                        }
                    }
                    // A read that yields nothing ends the loop; the copied < total check below
                    // then reports the short copy.
                    if (offset <= 0) break
                    out!!.write(buffer, 0, offset)
                    copied += offset
                    partBytes += offset
                }
                reportProgress(progress, onProgress, copied, total, force = false)

                // A part is only rotated when it is full and data remain. A last part that fills
                // exactly is finished after the loop, so no empty trailing part is created.
                if (partBytes < splitSize || copied >= total) continue

                // The current part is full: finish it and open the next one.
                out!!.flush()
                out.close()
                val part = currentTarget!!
                // In part-suffix mode the ".part" document is renamed to its final name, and a
                // failed rename aborts the split.
                val renamed = if (!config.usePartSuffix) part.file else when {
                    part.file.renameTo(part.name) -> part.file
                    else -> null
                }
                if (renamed == null) {
                    return DialogState(false, DialogHelper.getString2(R.string.ps3_split_rename_failed), null)
                }
                parts += renamed
                index++
                partBytes = 0

                val nextName = config.namer.partName(index, displayName)
                val nextFinal = if (config.usePartSuffix) "$nextName.part" else nextName
                outputDir.findFile(nextName)?.delete()
                if (config.usePartSuffix) outputDir.findFile(nextFinal)?.delete()
                val next = outputDir.createFile("application/octet-stream", nextFinal)
                    ?.let { PartFile(it, nextName) }
                if (next == null) {
                    return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
                }
                currentTarget = next
                out = resolver.openOutputStream(next.file.uri)
                    ?: return DialogState(false, DialogHelper.getString2(R.string.ps3_destination_write_failed), null)
            }

            out!!.flush()
            // The source ended early. Only the partial current part is deleted; parts already
            // finished stay in the directory.
            if (copied < total) {
                out.close()
                runCatching { currentTarget!!.file.delete() }
                Log.e(
                    "Ps3IsoSplitService",
                    "split stopped early at $copied of $total bytes -- source read ended unexpectedly, output is incomplete",
                )
                return DialogState(false, DialogHelper.getString2(R.string.ps3_source_read_failed), null)
            }

            out.close()
            val lastPart = currentTarget!!
            val renamedLast = if (!config.usePartSuffix) lastPart.file else when {
                lastPart.file.renameTo(lastPart.name) -> lastPart.file
                else -> null
            }
            if (renamedLast == null) {
                return DialogState(false, DialogHelper.getString2(R.string.ps3_split_rename_failed), null)
            }
            parts += renamedLast

            // The size check only applies when every part reports a non-zero length.
            if (config.verifyTotal) {
                // A length that throws or reads as 0 marks the sizes unknown and skips the
                // comparison. A real mismatch deletes every part.
                val lengths = parts.map { runCatching { it.length() }.getOrNull() }
                val anyUnknown = lengths.any { it == null || it == 0L }
                val summed = lengths.sumOf { it ?: 0L }
                if (!anyUnknown && summed != total) {
                    for (p in parts) runCatching { p.delete() }
                    return DialogState(false, DialogHelper.getString2(R.string.ps3_split_size_mismatch), null)
                }
            }

            // Forced, so the 100% update is sent even if a report went out less than 500 ms ago.
            reportProgress(progress, onProgress, total, total, force = true)
            val outDir = outputDir.uri.toString()
            DialogState(true, "", outDir)
        } catch (e: Throwable) {
            // The unfinished part is removed only in part-suffix mode. A cancellation is rethrown
            // as a fresh CancelledException2, and any other error becomes a failed state carrying
            // its message.
            if (config.usePartSuffix) {
                runCatching { out?.close() }
                runCatching { currentTarget?.file?.delete() }
            }
            if (e is CancelledException2) throw CancelledException2()
            DialogState(false, e.message ?: DialogHelper.getString2(R.string.services_unknown_error), null)
        } finally {
            // The stream may already be closed here; runCatching absorbs any error from closing it
            // twice.
            runCatching { out?.close() }
        }
    }

    companion object {
        private const val BUFFER_SIZE = 128 * 1024

        private fun reportProgress(
            counter: LongCounter,
            onProgress: (copied: Long, total: Long) -> Unit,
            copied: Long,
            total: Long,
            force: Boolean,
        ) {
            val now = System.currentTimeMillis()
            // counter.value holds the time of the last report in milliseconds. An unforced call
            // within 500 ms of that report is dropped.
            if (!force && now - counter.value < 500L) return
            counter.value = now
            onProgress(copied, total)
        }
    }
}

/** A part being written: its document and the name it gets once complete. */
private class PartFile(val file: DocumentFile, val name: String)

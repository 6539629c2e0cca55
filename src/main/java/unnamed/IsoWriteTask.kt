/*
 * Turns a source folder into one ISO image in a single pass. It scans the tree into IsoDirectory
 * nodes, adds a PS3_UPDATE directory if there is none, plans sector positions and checks free
 * space. It then writes the metadata sectors and streams each file's data back to back from
 * firstFileSector through IsoWriter. Cancellation is polled before every batch and chunk; a cancel
 * deletes the output and any numbered parts, then rethrows. Any other Throwable becomes a failing
 * DialogState carrying a message.
 */
package unnamed

import android.content.ContentResolver
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays

/**
 * Coroutine task that writes a PS3 game folder as a single ISO image.
 */
class IsoWriteTask(
    private val name: String,
    private val progress: ProgressCallback2,
    private val sourceFile: DocumentFile,
    private val isCancelled: ReviewPromptAction,
    private val outputDir: DocumentFile
) {
    /**
     * Returns DialogState(true, "") on success and DialogState(false, message) on failure;
     * cancellation is the one outcome that escapes as an exception.
     */
    suspend fun doWriteStep(): DialogState {
        try {
            // Step 1: Scan directory tree
            Ps3IsoMaker.log("D", "makeIso start: $name (split=false)")
            progress(0.0f, DialogHelper.getString2(R.string.services_loading))

            // The PS3_UPDATE check below reads this root's children list after the scan, so the
            // scan is expected to fill the same list object.
            val root = IsoDirectory(sourceFile, "", 0L, 0x3fc)
            val children = root.children
            val scanResult = Ps3IsoMaker.scanDirectory(sourceFile, root, isCancelled)
            if (!scanResult.success) return scanResult

            // Add PS3_UPDATE dir if not present
            val hasUpdate = children.any { it.name.equals("PS3_UPDATE", ignoreCase = true) }
            if (!hasUpdate) {
                // Added after the scan but before the layout is built, so the directory still gets
                // its place in the planned sectors.
                children.add(IsoDirectory(sourceFile, "PS3_UPDATE", sourceFile.lastModified(), 0x1f0))
            }

            // Step 2: Assign sectors
            val layout = Ps3IsoMaker.buildVolumeLayout(root)
            val flba = layout.firstFileSector
            // The counter starts at the first file sector and assignSectors advances it, so
            // afterwards its value is the end of the planned image, used as totalSectors.
            val dummySink = Counter()
            dummySink.value = flba
            Ps3IsoMaker.assignSectors(layout.nodes, dummySink, 1)
            val totalSectors = dummySink.value

            // Preserve volume ID/disc from source ISO if available
            val sourceIsoInfo = Ps3IsoMaker.readIsoInfo(sourceFile)

            Ps3IsoMaker.log("D", "Planned: flba=$flba, total=$totalSectors")

            // Check space
            val estimatedSize = totalSectors.toLong() * 2048L
            val spaceError = FatWriter.checkFreeSpace(outputDir, estimatedSize)
            if (spaceError != null) return DialogState(false, spaceError, null)

            // Step 3: Write ISO
            val metaBuf = ByteArray(flba * 2048)
            val discId = sourceIsoInfo?.discId ?: "UNKNOWN-00000"
            Ps3IsoMaker.writeVolumeDescriptors(
                metaBuf, totalSectors, discId, root, layout, IsoFormat.PLATFORM_RANDOM
            )

            val writer = IsoWriter(outputDir, name)
            writer.use {
                Ps3IsoMaker.log("D", "Writing metadata...")
                var lastProgressUpdate = 0L
                var lastProgressText: String? = null
                fun reportProgress(percent: Float, text: String?, force: Boolean) {
                    val now = System.currentTimeMillis()
                    val elapsed = now - lastProgressUpdate
                    // Reports when forced, when 500 ms have passed, or when the text changed and
                    // at least 50 ms have passed, so fast loops do not flood the callback.
                    if (force || elapsed >= 500 || (lastProgressText != text && elapsed >= 50)) {
                        lastProgressUpdate = now
                        lastProgressText = text
                        progress(percent, text)
                    }
                }
                reportProgress(0.0f, DialogHelper.getString2(R.string.services_writing), true)

                // Write metadata sectors 0..flba in batches
                val bufferSectors = 64
                var sector = 0
                while (sector < layout.firstFileSector) {
                    // The check runs before each batch, so a cancel stops the work within one
                    // batch.
                    if (isCancelled() == true) throw CancelledException2()
                    CancellationCheck.pollUntilDone { isCancelled() == true }
                    // Writes at most 64 sectors per call; with flba = 150 the batches are 64, 64
                    // and 22 sectors.
                    val count = minOf(bufferSectors, layout.firstFileSector - sector)
                    val end = sector + count
                    writer.writeSectors(sector, count, metaBuf.copyOfRange(sector * 2048, end * 2048))
                    sector = end
                    // The metadata phase fills only 0 to 5 percent of the bar.
                    reportProgress(
                        sector.toFloat() / totalSectors * 5.0f,
                        DialogHelper.getString2(R.string.services_writing),
                        false
                    )
                }

                val allFiles = ArrayList<SourceEntry>()
                // Starts at node index 1, the root, and gathers files depth first. The streaming
                // loop places them back to back in this order.
                collectChildren(layout, allFiles, 1)

                // Stream file data
                val contentResolver: ContentResolver? = try {
                    AppUtils.requireApplication().contentResolver
                } catch (_: Throwable) {
                    null
                }
                val buffer = ByteArray(131072)
                val sink = Counter()
                sink.value = layout.firstFileSector
                for (fe in allFiles) {
                    if (isCancelled() == true) throw CancelledException2()
                    CancellationCheck.pollUntilDone { isCancelled() == true }

                    // Split entries list their parts; otherwise the entry's own file is read
                    val parts = fe.parts.ifEmpty { listOf(fe.file) }
                    // Remembered so the zero-fill below can bring this entry up to its full
                    // planned sector count.
                    val fileStart = sink.value
                    for (part in parts) {
                        val inputStream: InputStream = contentResolver?.openInputStream(part.uri)
                            ?: if (part.uri.scheme == "file") {
                                FileInputStream(File(part.uri.path!!))
                            } else {
                                throw LocalizedException(
                                    R.string.ps3_can_not_open_file,
                                    "cannot open source file for reading",
                                    null
                                )
                            }

                        inputStream.use { stream ->
                            var remaining = fe.size
                            while (remaining > 0) {
                                if (isCancelled() == true) throw CancelledException2()
                                CancellationCheck.pollUntilDone { isCancelled() == true }
                                // Reads at most one 128 KiB buffer, which is 64 sectors, per pass.
                                val chunkSize = minOf(buffer.size.toLong(), remaining).toInt()
                                var read = 0
                                // A single read may return fewer bytes than asked, so this loop
                                // keeps reading until the chunk is full or the stream ends.
                                while (read < chunkSize) {
                                    val r = stream.read(buffer, read, chunkSize - read)
                                    if (r <= 0) break
                                    read += r
                                }
                                // The stream ended before the expected size, so this part stops
                                // early; the file's remaining planned sectors are zero-filled
                                // after its parts are read.
                                if (read <= 0) break
                                // Rounds up to whole sectors; 5000 bytes read gives (5000 + 2047)
                                // / 2048 = 3 sectors.
                                val sectors = (read + 2047) / 2048
                                // A completely full buffer is already sector-aligned and is
                                // written without copying; any shorter read is copied into a
                                // sector-sized array.
                                val writeBuf = if (read == buffer.size && read % 2048 == 0) {
                                    buffer
                                } else {
                                    // Zero the tail of the last sector
                                    Arrays.copyOf(buffer, sectors * 2048).also { it.fill(0, read, it.size) }
                                }
                                writer.writeSectors(sink.value, sectors, writeBuf)
                                sink.value += sectors
                                remaining -= read
                                reportProgress(
                                    (sink.value.toFloat() / totalSectors) * 100f,
                                    fe.name,
                                    false
                                )
                            }
                        }
                    }
                    // Zero-fill up to the file's planned sector count so later files keep
                    // their assigned sectors
                    val fileEnd = fileStart + ((fe.size + 2047) / 2048).toInt()
                    while (sink.value < fileEnd) {
                        val count = minOf(64, fileEnd - sink.value)
                        writer.writeSectors(sink.value, count, ByteArray(count * 2048))
                        sink.value += count
                    }
                }

                // Pad the image with zero sectors up to the planned size
                val written = sink.value
                // Fills any planned sectors after the last file, such as those assigned to empty
                // directories, so the image reaches totalSectors.
                if (written < totalSectors) {
                    val padding = totalSectors - written
                    // Sized for at most 64 sectors and reused for every batch; the last batch may
                    // write fewer sectors than the buffer holds.
                    val zeroBuf = ByteArray(minOf(64, padding) * 2048)
                    var offset = 0
                    while (offset < padding) {
                        val count = minOf(64, padding - offset)
                        writer.writeSectors(sink.value + offset, count, zeroBuf)
                        offset += count
                    }
                }
                // Forced so the final 100 percent is always delivered, whatever the throttle
                // state.
                reportProgress(100.0f, null, true)
            }
            return DialogState(true, "", null)
        } catch (e: Throwable) {
            // The check comes first so that cleanup runs instead of the generic error path.
            if (e is CancelledException2) {
                // Remove the partially written output and any numbered parts
                outputDir.findFile(name)?.delete()
                var partIndex = 0
                while (true) {
                    // Deletes "name.0", "name.1" and so on until the first missing index, then
                    // rethrows CancelledException2, so a cancel never returns a DialogState.
                    val partFile = outputDir.findFile("$name.$partIndex") ?: throw CancelledException2()
                    partFile.delete()
                    partIndex++
                }
            }
            Ps3IsoMaker.log("E", "Failed: ${e.message}")
            // A missing or blank message falls back to the generic unknown-error string.
            val message = e.errorMessage?.takeUnless { it.isBlank() }
                ?: DialogHelper.getString2(R.string.services_unknown_error)
            return DialogState(false, message, null)
        }
    }

    /**
     * Node indices are 1-based, so node i is stored at nodes[i - 1]. The method appends this
     * directory's files, then recurses into every node whose parentIndex is dirIdx, in ascending
     * index order. Each call scans all nodes from 2 upward; the root is never treated as a child
     * because the loop starts at 2.
     */
    private fun collectChildren(layout: FatTable, result: ArrayList<SourceEntry>, dirIdx: Int) {
        val dir = layout.nodes[dirIdx - 1]
        result.addAll(dir.files)
        for (i in 2..layout.nodes.size) {
            val node = layout.nodes[i - 1]
            if (node.parentIndex == dirIdx) {
                collectChildren(layout, result, i)
            }
        }
    }
}

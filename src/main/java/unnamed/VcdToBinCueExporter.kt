/*
 * Checks that the source is a file and the target is a directory, and sizes the sector area that
 * follows the 1 MiB header. It refuses to start when free space is below that size plus a 15 MiB
 * margin. It then reads the first 4 KiB of the header and turns the parsed tracks into CUE tracks,
 * probing each data track's first sector for its mode. Next it streams the raw data into a new BIN
 * and writes a UTF-8 CUE that names it. Any failure after the files are created deletes whatever
 * BIN or CUE was made and rethrows.
 */
package unnamed

import android.os.StatFs
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Converts a VCD file to BIN+CUE by reading POPS track information and copying sectors.
 */
class VcdToBinCueExporter(
    private val exportContext: CancelCheck,
    private val progress: ProgressDialogFragment,
    private val vcdFileParam: DocumentFile?,
    private val outputDir: DocumentFile?,
    private val app: MyApplication,
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's VCD -> BIN/CUE form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(exportContext: CancelCheck, progress: ProgressDialogFragment, vcdFile: DocumentFile?, outputDir: DocumentFile?,
                app: MyApplication, continuation: kotlin.coroutines.Continuation<*>?) : this(exportContext, progress, vcdFile, outputDir, app)

    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = export()
    suspend fun export(): DocumentFile? {
        if (vcdFileParam == null || !vcdFileParam.isFile || outputDir == null || !outputDir.isDirectory) {
            Logger2.log("Invalid VCD file or output directory")
            return null
        }
        // This suspension point lets a cancelled job stop before any file is opened.
        yield()
        val vcdSize = vcdFileParam.length()
        if (vcdSize <= 1048576L) {
            error("Invalid VCD file: Size is too small to contain game data")
        }
        // Sector data follows the 1 MiB POPS header; each sector is 2352 bytes.
        val sectorCount = (vcdSize - 1048576L) / 2352L
        if (sectorCount <= 0L) {
            error("Invalid VCD file: Size is too small to contain game data")
        }

        val estimatedBinSize = sectorCount * 2352L
        // Starts unbounded, so a failed or null query never blocks the export.
        var freeSpace = Long.MAX_VALUE
        try {
            // Free space is read by handing StatFs the directory descriptor's path under
            // /proc/self/fd.
            freeSpace = app.contentResolver.openFileDescriptor(outputDir.uri, "r")?.use { pfd ->
                StatFs("/proc/self/fd/${pfd.fd}").availableBytes
            } ?: Long.MAX_VALUE
        } catch (_: Throwable) {
            // Fall back to an unbounded free space check if the provider refuses the query.
        }
        // For 1000 sectors, the threshold is 2,352,000 + 15,728,640 bytes.
        if (freeSpace < estimatedBinSize + 15 * 1024 * 1024) {
            throw ChdmanException(R.string.common_no_enough_space, "Not enough space", null)
        }

        val gameName = ParserUtils.stripExtension(vcdFileParam.name ?: "game.VCD")

        val binName = "$gameName.bin"
        val cueName = "$gameName.cue"

        val tracks = buildList {
            app.contentResolver.openFileDescriptor(vcdFileParam.uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).channel.use { channel ->
                    val popsBytes = ByteArray(4 * 1024)
                    if (!channel.readFullyAt(popsBytes, 0L)) {
                        error("Invalid VCD file: Failed to read the POPS header")
                    }
                    val parsedTracks = parseTracks(sectorCount, popsBytes)
                        .ifEmpty { listOf(TrackEntry(1, false, 0)) }
                    val sectorHeader = ByteArray(16)
                    parsedTracks.forEach { track ->
                        val mode = if (!track.isAudio) {
                            // Sector 10 is probed at 10 × 2352 + 1048576 = 1072096; a detected
                            // mode whose data size is not 2352, or a short read, becomes
                            // MODE2_2352.
                            if (channel.readFullyAt(sectorHeader, track.startSector * 2352L + 1048576L)) {
                                SectorMode.detectSectorMode(sectorHeader)
                                    .takeIf { it.dataSize.toInt() == 2352 } ?: SectorMode.MODE2_2352
                            } else {
                                SectorMode.MODE2_2352
                            }
                        } else {
                            SectorMode.AUDIO
                        }
                        add(CueTrack(track.number, mode, track.startSector))
                    }
                }
            }
        }
        // Every parsed entry adds one track and the fallback guarantees at least one entry, so an
        // empty list here means the descriptor was null.
        if (tracks.isEmpty()) {
            error("Failed to open the VCD file for reading")
        }

        var createdBin: DocumentFile? = null
        var cueFile: DocumentFile? = null
        try {
            outputDir.deleteIfNotSource(binName, vcdFileParam)
            outputDir.deleteIfNotSource(cueName, vcdFileParam)

            val binFile = outputDir.createFile("application/octet-stream", binName)
                ?: error("Failed to create BIN file")
            createdBin = binFile
            val binStream = app.contentResolver.openOutputStream(binFile.uri)
                ?: error("Failed to open BIN file for writing")
            binStream.use { output ->
                withContext(Dispatchers.Main) {
                    progress.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait))
                }
                writeRawData(app, vcdFileParam, output, estimatedBinSize, progress, exportContext)
            }

            val createdCue = outputDir.createFile("application/octet-stream", cueName)
                ?: error("Failed to create CUE file")
            cueFile = createdCue
            // Uses the created file's actual name, since the provider may give it a different
            // display name than the one requested.
            val cueContent = CueSheetWriter.build(binFile.name ?: binName, tracks)
            app.contentResolver.openOutputStream(createdCue.uri)?.use { os ->
                os.write(cueContent.toByteArray(StandardCharsets.UTF_8))
                os.flush()
            } ?: error("Failed to open CUE file for writing")
            return createdCue
        } catch (error: Throwable) {
            cueFile?.delete()
            createdBin?.delete()
            throw error
        }
    }
}

/** Reads from [position] until [bytes] is full; returns false if the channel ends first. */
private fun FileChannel.readFullyAt(bytes: ByteArray, position: Long): Boolean {
    // Positional reads leave the channel's own position unchanged; the loop absorbs short reads,
    // and a result of 0 or -1 counts as the end of the data.
    val buffer = ByteBuffer.wrap(bytes)
    var offset = position
    while (buffer.hasRemaining()) {
        val read = read(buffer, offset)
        if (read <= 0) {
            return false
        }
        offset += read.toLong()
    }
    return true
}

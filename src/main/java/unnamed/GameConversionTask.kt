/*
 * Turns a CD image, given as a .cue, a .bin or .iso, or a folder holding them, into one .VCD file
 * in the destination folder. It parses or builds a cue sheet, detects the sector mode of a lone
 * image, rebases every track index to absolute MSF time, checks free space, then writes a table of
 * contents followed by the raw sectors. GameConversionTask is the coroutine block that feeds
 * convertGame. The steps depend on their order, and a partly written output is deleted on any
 * failure.
 */
package unnamed

import android.os.StatFs
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ConvertGame's "any source -> VCD" step (its branch's withContext block; the last argument is the unused continuation).
 * ConvertGame hands a picked folder as its .cue and its BIN ([binFile]); convertGame reads the folder and the .cue.
 */
class GameConversionTask(
    private val sourceFile: DocumentFile?,
    private val destFolder: DocumentFile?,
    private val binFile: DocumentFile?,
    private val app: MyApplication,
    private val options: DiscTocBuilder,
    private val progressDialog: ProgressDialogFragment,
    private val cancelCheck: CancelCheck,
    continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> DocumentFile? {
    /**
     * With a binFile, its parent folder (or sourceFile if it has none) is searched and sourceFile
     * is passed as the cue; without one, cueFile is null and convertGame decides the input type
     * itself.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): DocumentFile? =
        convertGame(binFile?.parentFile ?: sourceFile, destFolder, binFile?.let { sourceFile }, app, options, progressDialog, cancelCheck)
}

internal suspend fun convertGame(
    sourceFile: DocumentFile?,
    destFolder: DocumentFile?,
    cueFile: DocumentFile?,
    app: MyApplication,
    options: DiscTocBuilder,
    progressDialog: ProgressDialogFragment,
    cancelCheck: CancelCheck
): DocumentFile? {
    if (sourceFile == null) throw NoSpaceIOException("No source file was selected", null)
    if (destFolder == null) throw NoSpaceIOException("No destination folder was selected", null)
    if (!destFolder.isDirectory) throw NoSpaceIOException("The destination folder is no longer available -- pick it again", null)

    // yield throws CancellationException here if the job was already cancelled, before any
    // directory listing.
    kotlinx.coroutines.yield()

    val cue: DocumentFile?
    if (sourceFile.isDirectory) {
        // An explicit cueFile wins over the first .cue found in the listing (case-insensitive); if
        // there is neither, cue stays null and the bin/iso search below runs.
        cue = cueFile ?: sourceFile.listFiles().firstOrNull {
            it.name?.endsWith(".cue", ignoreCase = true) == true
        }
    } else {
        // Lowercased, so "GAME.CUE" matches; a null name matches no extension and is rejected.
        val name = sourceFile.name?.lowercase() ?: ""
        when {
            name.endsWith(".cue") -> cue = sourceFile
            name.endsWith(".bin") || name.endsWith(".iso") -> cue = null
            else -> throw NoSpaceIOException("Only .bin, .cue and .iso files are supported", null)
        }
    }

    val sheet: CueSheet
    if (cue != null) {
        sheet = CueSheet.parseCueSheet(app, cue)
    } else {
        // The source itself is used if it is a .bin or .iso file; otherwise a name lookup, then
        // the first .bin or .iso in a folder.
        val isIso = sourceFile.name?.endsWith(".iso", ignoreCase = true) == true
        val binFile = when {
            !sourceFile.isFile -> null
            sourceFile.name?.endsWith(".bin", ignoreCase = true) == true -> sourceFile
            isIso -> sourceFile
            else -> null
        } ?: CueSheet.findFileByName(sourceFile, sourceFile.name ?: "")
                ?: if (sourceFile.isDirectory) {
                    sourceFile.listFiles().firstOrNull {
                        it.name?.endsWith(".bin", ignoreCase = true) == true ||
                                it.name?.endsWith(".iso", ignoreCase = true) == true
                    }
                } else null

        val nonNullBin = binFile ?: error("No .bin or .iso file found")
        sheet = CueSheet()
        val entry = FileEntry(nonNullBin.name ?: "game.bin")
        entry.fileSize = nonNullBin.length()
        // .iso is taken as 2048-byte Mode 1 and anything else as 2352-byte Mode 2; the header
        // check below may replace this.
        val sectorMode = if (nonNullBin.name?.endsWith(".iso", ignoreCase = true) == true)
            SectorMode.MODE1_2048 else SectorMode.MODE2_2352
        val pregapSec = msf(150) // 2 seconds in frames = 150
        entry.tracks.add(TrackEntry2(1, sectorMode, pregapSec).apply {
            index0 = msf(0)
        })
        sheet.files.add(entry)
    }

    // A parsed cue sheet without FILE entries stops here.
    if (sheet.files.isEmpty()) {
        error("No .cue or .bin file found")
    }

    // Without a cue sheet, the sector mode of a single image is detected from its first 16 bytes
    if (cue == null && sheet.files.size == 1) {
        val entry = sheet.files[0]
        val binFile = CueSheet.findFileByName(sourceFile, entry.filename)
        if (binFile != null) {
            // runCatching swallows read failures, so the mode guessed from the extension is kept.
            runCatching {
                app.contentResolver.openInputStream(binFile.uri)?.use { stream ->
                    val buf = ByteArray(16)
                    var read = 0
                    // read may return fewer bytes than asked, so it loops until 16 bytes or end of
                    // stream; a shorter file leaves the mode unchanged.
                    while (read < 16) {
                        val count = stream.read(buf, read, 16 - read)
                        if (count <= 0) break
                        read += count
                    }
                    if (read == 16) {
                        val detected = SectorMode.detectSectorMode(buf)
                        entry.tracks[0] = entry.tracks[0].copy(mode = detected)
                    }
                }
            }
        }
    }

    sheet.resolveFiles(sourceFile)

    for (entry in sheet.files) {
        // Track 1 in audio mode is refused for every file.
        if (entry.tracks.any { it.number == 1 && it.mode == SectorMode.AUDIO }) {
            error("First track must be a data track, not audio")
        }
    }

    // One file with one track gets a pregap of frames 0..149 and starts at 00:02:00.
    if (sheet.trackCount() == 1 && sheet.files.size == 1) {
        val file = sheet.files[0]
        val track = file.tracks[0]
        track.index0 = msf(0)
        track.index1 = msf(150)
    } else {
        // Files are laid out back to back, each rebased so the image starts at 2 seconds
        var offset = 0
        for (file in sheet.files) {
            val fileSize = CueSheet.sectorCount(file, file.fileSize).toInt()
            // The first track's index0, or else its index1, becomes the file's zero point, so it
            // lands at 150 + offset; e.g. with index0 00:00:00 and index1 00:02:00, index1 becomes
            // 150 + 150 = 300 frames.
            val firstStart = file.tracks.firstOrNull()?.let { it.index0 ?: it.index1 }?.toFrames() ?: 0
            for (track in file.tracks) {
                val trackStart = track.index1.toFrames()
                val indexPreGap = track.index0?.toFrames()
                // offset holds the sector counts of the earlier files; e.g. if file 1 has 1000
                // sectors, file 2's first index1 at 0 becomes 1150 frames, 00:15:25.
                track.index1 = msf(trackStart - firstStart + 150 + offset)
                // A missing index0 becomes 00:00:00 only for track 1 of the first file; all others
                // stay null.
                track.index0 = if (indexPreGap != null) msf(indexPreGap - firstStart + 150 + offset) else
                    if (track.number == 1 && offset == 0) msf(0) else null
            }
            offset += fileSize
        }
    }

    // offsetMode is read as seconds of 75 frames; e.g. 2 moves an index1 at 300 frames to 450, and
    // negative values move it earlier but not below 0.
    val pregapSeconds = options.offsetMode
    if (pregapSeconds != 0) {
        for (file in sheet.files) {
            for (track in file.tracks) {
                // Only tracks after the first one are shifted
                if (track.number <= 1) continue
                track.index1 = msf(maxOf(0, maxOf(0, pregapSeconds * 75 + track.index1.toFrames())))
                track.index0 = track.index0?.let {
                    msf(maxOf(0, maxOf(0, pregapSeconds * 75 + it.toFrames())))
                }
            }
        }
    }

    var binSize: Long = 0
    for (file in sheet.files) {
        // Every sector is counted as 2352 bytes whatever its mode, because the output holds raw
        // sectors.
        binSize += CueSheet.sectorCount(file, file.fileSize) * 2352L
    }

    if (binSize == 0L) {
        throw ChdmanException(R.string.game_converter_the_required_files_are_missing, "BIN or ISO files are missing or empty", null)
    }

    val required = binSize + 1048576L
    var available = Long.MAX_VALUE
    // Free space comes from StatFs on the /proc/self/fd path of a descriptor opened on the folder;
    // if that fails, available stays Long.MAX_VALUE and the check passes.
    runCatching {
        app.contentResolver.openFileDescriptor(destFolder.uri, "r")?.use { descriptor ->
            StatFs("/proc/self/fd/${descriptor.fd}").availableBytes
        }?.let { available = it }
    }
    // Requires the image size plus a fixed margin of 11534336 bytes (11 MiB).
    if (available < binSize + 11534336L) {
        throw ChdmanException(R.string.common_no_enough_space, "not enough space for the converted image", null)
    }

    // substringBeforeLast keeps the whole name when it has no dot; a cue with no name gives
    // "game".
    val baseName = if (cue != null) {
        val name = cue.name
        ParserUtils.normalizeGameName(if (name != null) name.substringBeforeLast(".", name) else "game")
    } else {
        val filename = sheet.files[0].filename
        ParserUtils.normalizeGameName(filename.substringBeforeLast(".", filename))
    }

    val firstFile = sheet.files.firstOrNull()
    val sourceBin = CueSheet.findFileByName(sourceFile, firstFile?.filename ?: "")
    // A title read from the first image is prefixed as "title.baseName" before the name is
    // sanitized.
    val title = sourceBin?.let { ParserUtils.readTitleFromFile(app, it) }
    val fileName = BlockInflater.sanitizeFileName(
        if (title != null) "$title.$baseName" else baseName
    )

    var outFile: DocumentFile? = null
    try {
        val outputName = "$fileName.VCD"
        // The most specific input: the first image, else the cue, else the source.
        val verifyFile = sourceBin ?: cue ?: sourceFile
        destFolder.deleteIfNotSource(outputName, verifyFile)
        outFile = destFolder.createFile("application/octet-stream", outputName)
            ?: throw IllegalStateException("Failed to create VCD file")
        // If no output stream can be opened, the created but empty file is returned.
        val out = app.contentResolver.openOutputStream(outFile.uri) ?: return outFile
        out.use { stream ->
            stream.write(DiscTocBuilder.buildToc(binSize, sheet))
            stream.flush()
            withContext(Dispatchers.Main) { progressDialog.updateProgress(totalProgress = 0f, totalMax = 100f) }
            withContext(Dispatchers.IO) {
                writeImageData(sheet, stream, progressDialog, sourceFile, app, cancelCheck)
            }
            stream.flush()
        }
        return outFile
    } catch (t: Throwable) {
        outFile?.delete()
        throw t
    }
}

/** The VCD's image data: every FILE of the cue sheet (found beside [source]) as raw 2352-byte sectors (writeSectors). */
private suspend fun writeImageData(sheet: CueSheet, stream: java.io.OutputStream, progressDialog: ProgressDialogFragment,
                                   source: DocumentFile, app: MyApplication, cancelCheck: CancelCheck) =
    stream.writeSectors(sheet, progressDialog, source, app, cancelCheck)

// Converts a frame count (75 frames per second) into minutes, seconds and frames
private fun msf(frames: Int): MsfTime {
    // Negative counts clamp to 0; e.g. 4650 frames is 62 seconds, giving 1:02:00.
    val clamped = maxOf(0, frames)
    return MsfTime(clamped / 75 / 60, clamped / 75 % 60, clamped % 75)
}

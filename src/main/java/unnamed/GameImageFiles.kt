package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.system.ErrnoException
import android.system.OsConstants
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The game converter's file helpers: output names, sizes and progress, the staging of documents for
// chdman and the reading of CHD headers and track lists. (Moved here from DriveUtils, CacheHolder,
// ImageFileUtils, DescriptorValidator and SharedUtils, where they stood among unrelated classes.)

/** chdman's path: the program shipped beside the app's native libraries, or null without one. */
fun getNativeLibraryPath(application: MyApplication): String? {
    val sharedLibraryFile = File(application.applicationInfo.nativeLibraryDir, "libgamesutils.so")
    return if (sharedLibraryFile.exists()) sharedLibraryFile.absolutePath else null
}

/** The length of [file]; an empty or unreadable one fails, named by [label]. */
fun MyApplication.sizeOf(file: DocumentFile, label: String): Long {
    val size = file.length()
    if (size <= 0L) throw IOException("$label is empty or cannot be read")
    return size
}

/**
 * Deletes the file named [path] in this folder, unless it is [source] itself;
 * overwriting the source is refused.
 */
fun DocumentFile.deleteIfNotSource(path: String, source: DocumentFile) {
    // Nothing happens when no file of that name exists.
    val stray = findFile(path) ?: return
    // The same document can appear under different URIs, so document IDs are also compared within
    // one authority. An ID that cannot be read counts as a different document.
    val isSource = stray.uri == source.uri || (
        stray.uri.authority == source.uri.authority &&
        runCatching { DocumentsContract.getDocumentId(stray.uri) == DocumentsContract.getDocumentId(source.uri) }.getOrDefault(false)
    )

    if (isSource) {
        AdapterDispatcher.throwIo(
            "Refusing to overwrite the source file '$path' -- the computed output name matches the source file itself. " +
            "Pick a different output folder, or rename the source file, and try again."
        )
    } else {
        stray.delete()
    }
}

fun reportProgress(dialog: ProgressDialogFragment?, done: Long, total: Long) {
    // A zero or negative total shows 0 rather than dividing by it; the result is clamped
    // to 0..100.
    val progress = if (total > 0L) {
        (done.toFloat() * 100f / total.toFloat()).coerceIn(0f, 100f)
    } else 0f
    dialog?.updateProgress(
        message = DialogHelper.getString2(R.string.common_please_wait),
        totalProgress = progress,
        totalMax = 100f
    )
}

fun ProgressDialogFragment?.showPleaseWait() {
    val progress = 100.0f
    // A null receiver does nothing.
    if (this != null) {
        updateProgress(null, DialogHelper.getString2(R.string.common_please_wait), progress, progress)
    }
}

fun createStagingDir(application: MyApplication): File? {
    // The nanoTime suffix keeps names apart; mkdirs also returns false when the directory
    // already exists, which counts as failure.
    val dir = File(application.cacheDir, "temp-chd-${System.nanoTime()}")
    if (dir.mkdirs()) {
        return dir
    }
    error("Failed to create a staging directory")
    return null
}

/** Writes the buffer, turning "no space left" failures into a user-facing error. */
@Throws(IOException::class)
fun writeChecked(stream: OutputStream, buffer: ByteArray, length: Int) {
    try {
        stream.write(buffer, 0, length)
    } catch (e: Throwable) {
        // The whole cause chain is searched; an ErrnoException with ENOSPC or any message
        // containing "ENOSPC" becomes the localized error, and anything else is rethrown
        // unchanged.
        for (cause in generateSequence(e) { it.cause }) {
            val errno = cause as? ErrnoException
            if (errno == null || errno.errno != OsConstants.ENOSPC) {
                val message = cause.message
                if (message == null || !message.contains("ENOSPC")) {
                    continue
                }
            }
            throw LocalizedException(
                R.string.common_no_enough_space,
                "No space left on device while writing the converted file",
                null,
            )
        }
        throw e
    }
}

/** Copies a content [uri] into a local staging [file], reporting progress in percent. */
@Throws(IOException::class)
suspend fun stageDocument(
    context: Context,
    uri: Uri,
    file: File,
    length: Long,
    isCancelled: () -> Boolean,
    onProgress: (Float) -> Unit,
): Unit? {
    val input = context.contentResolver.openInputStream(uri)
    if (input == null) {
        error("Cannot open source stream for staging")
        return null
    }
    input.use {
        FileOutputStream(file).use { output ->
            var copied = 0L
            val buffer = ByteArray(1048576)
            while (true) {
                if (isCancelled()) {
                    throw CancelledException2()
                }
                CancellationCheck.pollUntilDone(isCancelled)
                val read = input.read(buffer)
                if (read < 0) {
                    break
                }
                writeChecked(output, buffer, read)
                if (length > 0L) {
                    copied += read
                    onProgress(copied * 100.0f / length)
                }
            }
        }
    }
    return Unit
}

/** Copies a staged file into a document, reporting progress in percent. */
@Throws(IOException::class)
suspend fun copyToDocument(
    application: MyApplication,
    source: File,
    target: DocumentFile,
    isCancelled: () -> Boolean,
    onProgress: (Float) -> Unit,
): Unit? {
    val total = source.length()
    val output = application.contentResolver.openOutputStream(target.uri)
    if (output == null) {
        error("Cannot open destination stream")
        return null
    }
    output.use {
        FileInputStream(source).use { input ->
            var copied = 0L
            val buffer = ByteArray(1048576)
            while (true) {
                if (isCancelled()) {
                    throw CancelledException2()
                }
                CancellationCheck.pollUntilDone(isCancelled)
                val read = input.read(buffer)
                if (read < 0) {
                    break
                }
                writeChecked(output, buffer, read)
                // Progress is reported only for a known, positive size; cancellation is
                // checked before every 1 MiB chunk.
                if (total > 0L) {
                    copied += read
                    onProgress(copied * 100.0f / total)
                }
            }
        }
    }
    return Unit
}

/**
 * Stages a BIN/CUE pair into [stagingDir] and returns the staged CUE sheet. Without a CUE
 * sheet, a single BIN or ISO track is staged and a sheet is generated for it.
 */
@Throws(IOException::class)
suspend fun stageCueSheet(
    application: MyApplication,
    cueFile: DocumentFile?,
    folder: DocumentFile,
    binFile: DocumentFile,
    stagingDir: File,
    isCancelled: () -> Boolean,
    onProgress: (Float) -> Unit,
): File? {
    val stagedCue = File(stagingDir, "temp-input.cue")
    if (cueFile != null) {
        val entries = CueSheet.parseCueSheet(application, cueFile).files
        if (entries.isEmpty()) {
            error("The CUE sheet names no BIN files")
            return null
        }
        var totalBytes = 0L
        for (entry in entries) {
            val binDocument = CueSheet.findFileByName(folder, entry.filename)
            totalBytes += binDocument?.length() ?: 0L
        }
        // Flooring at 1 avoids dividing by zero when every BIN is empty or missing.
        if (totalBytes < 1L) {
            totalBytes = 1L
        }
        var copiedBytes = 0L
        for (entry in entries) {
            val fileName = entry.filename
            val binDocument = CueSheet.findFileByName(folder, fileName)
            if (binDocument == null) {
                error("Failed to locate BIN file: $fileName")
                return null
            }
            // Names that carry a path are rejected, so staged files stay directly inside
            // [stagingDir].
            if (fileName != File(fileName).name) {
                error("The CUE sheet references '$fileName' by path; only plain filenames next to the sheet are supported")
                return null
            }
            val length = binDocument.length()
            val target = File(stagingDir, fileName)
            val copiedBefore = copiedBytes
            val total = totalBytes
            // Maps per-file percent onto the whole set. Example: files of 100 and 300 bytes,
            // second at 50%, gives (100 + 150) * 100 / 400 = 62.5.
            val fileProgress: (Float) -> Unit = { percent ->
                onProgress((copiedBefore + length * percent / 100f) * 100f / total)
            }
            stageDocument(application, binDocument.uri, target, length, isCancelled, fileProgress)
            copiedBytes += length
        }
        val stream = application.contentResolver.openInputStream(cueFile.uri)
        if (stream == null) {
            error("Cannot open the CUE sheet for reading")
            return null
        }
        stream.use {
            FileOutputStream(stagedCue).use { output ->
                stream.copyTo(output, 8192)
            }
        }
        return stagedCue
    }

    val bin: DocumentFile
    if (!binFile.isFile) {
        // Without a CUE sheet and without a file, the first .bin or .iso in the folder is
        // used.
        val found = folder.listFiles().firstOrNull { candidate ->
            candidate.name?.endsWith(".bin", ignoreCase = true) == true ||
                candidate.name?.endsWith(".iso", ignoreCase = true) == true
        }
        if (found == null) {
            error("No .cue or .bin file found")
            return null
        }
        bin = found
    } else {
        bin = binFile
    }
    val binName = bin.name ?: "temp-track.bin"
    val stagedBin = File(stagingDir, binName)
    stageDocument(application, bin.uri, stagedBin, bin.length(), isCancelled, onProgress)

    val header = ByteArray(16)
    var filled = 0
    FileInputStream(stagedBin).use { input ->
        while (filled < 16) {
            val read = input.read(header, filled, 16 - filled)
            if (read <= 0) {
                break
            }
            filled += read
        }
    }
    // Mode detection needs the first 16 bytes; a shorter file defaults to MODE2_2352.
    val mode = if (filled == 16) {
        SectorMode.detectSectorMode(header)
    } else {
        SectorMode.MODE2_2352
    }
    stagedCue.writeText(CueSheetWriter.build(binName, listOf(CueTrack(1, mode, 0))), Charsets.UTF_8)
    return stagedCue
}

@Throws(ChdHeaderException::class)
fun parseChdHeader(bytes: ByteArray): ChdHeader {
    if (bytes.size < 124) {
        throw ChdHeaderException("truncated header: ${bytes.size} bytes, need 124", null)
    }
    for (index in 0 until 8) {
        if (bytes[index] != CHD_MAGIC[index]) {
            throw ChdHeaderException("bad magic: not a CHD file", null)
        }
    }
    // Big-endian offsets: 8 size, 12 version, 16 four compressors, 32 logicalBytes, 40 mapOffset,
    // 48 metaOffset, 56 mapRawBytes, 60 hunkBytes, then three 20-byte arrays at 64, 84 and 104.
    // The reads end exactly at 124.
    val buffer = ByteBuffer.wrap(bytes, 0, 124).order(ByteOrder.BIG_ENDIAN)
    buffer.position(8)
    val claimedSize = buffer.int
    val version = buffer.int
    if (version != 5) {
        throw ChdHeaderException("unsupported CHD version $version; only v5 is supported", null)
    }
    if (claimedSize != 124) {
        throw ChdHeaderException("v5 header claims size $claimedSize, expected 124", null)
    }
    val compressors = IntArray(4) { buffer.getInt() }
    val logicalBytes = buffer.getLong()
    val mapOffset = buffer.getLong()
    val metaOffset = buffer.getLong()
    val mapRawBytes = buffer.getInt()
    val hunkBytes = buffer.getInt()
    val unitBytes = ByteArray(20).also { buffer.get(it) }
    val rawSha1 = ByteArray(20).also { buffer.get(it) }
    val sha1 = ByteArray(20).also { buffer.get(it) }

    return try {
        ChdHeader(compressors, logicalBytes, mapOffset, metaOffset, mapRawBytes, hunkBytes, unitBytes, rawSha1, sha1)
    } catch (e: Throwable) {
        throw ChdHeaderException("invalid v5 header field: " + e.message, e)
    }
}

/** Reads and parses the 124-byte CHD header, or returns null when it cannot be read. */
fun readChdHeader(application: MyApplication, file: DocumentFile): ChdHeader? {
    try {
        val stream = application.contentResolver.openInputStream(file.uri) ?: return null
        return stream.use {
            val buffer = ByteArray(124)
            var offset = 0
            // read may return fewer bytes, so it loops until all 124 are filled; a shorter
            // stream yields null.
            while (offset < 124) {
                val read = it.read(buffer, offset, 124 - offset)
                if (read <= 0) {
                    return@use null
                }
                offset += read
            }
            parseChdHeader(buffer)
        }
    } catch (e: Throwable) {
        return null
    }
}

/** The CD tracks that a CHD's metadata lists; none for a DVD or raw image, or when it cannot be read. */
fun readChdTracks(application: MyApplication, file: DocumentFile): List<TrackInfo> {
    try {
        // A missing header or a metadata offset of zero gives an empty list.
        val offset = readChdHeader(application, file)?.metaOffset ?: 0L
        if (offset <= 0L) {
            return emptyList()
        }
        ChdSource(application, file.uri).use { source ->
            @Suppress("UNCHECKED_CAST")
            return TrackEntryReader.readTracks(offset, source::read) as List<TrackInfo>
        }
    } catch (e: Throwable) {
        return emptyList()
    }
}

/** Points the single FILE entry of an extracted CUE sheet at [binName]. */
fun rewriteCueSheet(cueSheet: String, binName: String): String? {
    var fileEntries = 0
    val lines = cueSheet.lineSequence().map { line ->
        if (line.trimStart().startsWith("FILE ", ignoreCase = false)) {
            fileEntries++
            "FILE \"$binName\" BINARY"
        } else {
            line
        }
    }.toList()
    val count = fileEntries
    // Zero or several FILE entries fail, since all of them would point at the same BIN.
    if (count == 1) {
        return lines.joinToString("\n")
    }
    error("Expected exactly one FILE entry in the extracted CUE sheet but found $count")
    return null
}

/** "MComprHD", the first bytes of every CHD file. */
private val CHD_MAGIC = byteArrayOf(77, 67, 111, 109, 112, 114, 72, 68)

class ChdHeaderException(message: String, cause: Throwable?) : IOException(message, cause)

/** The fields of a CHD v5 header. */
class ChdHeader(
    val compressors: IntArray,
    val logicalBytes: Long,
    val mapOffset: Long,
    val metaOffset: Long,
    val mapRawBytes: Int,
    val hunkBytes: Int,
    val unitBytes: ByteArray,
    val rawSha1: ByteArray,
    val sha1: ByteArray,
)

/** Reads byte ranges of a document; a range that cannot be read in full gives null. */
class ChdSource(application: MyApplication, uri: Uri) : Closeable {
    private val descriptor = application.contentResolver.openFileDescriptor(uri, "r") ?: throw IOException("Cannot open $uri")
    private val channel = FileInputStream(descriptor.fileDescriptor).channel

    fun read(offset: Long, length: Int): ByteArray? {
        val buffer = ByteBuffer.allocate(length)
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) <= 0) return null
        }
        return buffer.array()
    }

    override fun close() {
        channel.close()
        descriptor.close()
    }
}

/** A CD track that a CHD's metadata lists: number, chdman's TYPE and its length in sectors. */
data class TrackInfo(val number: Int, val type: String, val sectorCount: Long) {
    /** Bytes per sector of the track's type as chdman extracts it. */
    fun sectorSize(): Int = when (type) {
        "MODE1", "MODE2_FORM1" -> 2048
        "MODE2", "MODE2_FORM_MIX" -> 2336
        "MODE2_FORM2" -> 2324
        else -> 2352
    }
}

/**
 * Tells a CHD's kind from its track list on the IO dispatcher: kind 1 answers whether it holds CD
 * tracks, kind 2 whether it is a DVD or raw image (no tracks).
 */
class ChdInspectTask(
    private val application: MyApplication,
    private val file: DocumentFile,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        readChdTracks(application, file).isNotEmpty() == (kind == 1.toByte())
}

/*
 * Converts a CHD document into an ISO document by copying the source to a cache file, running the
 * native chdman binary on it and copying the output into the chosen directory. A non-CD CHD is
 * extracted with extractdvd. A CD CHD is accepted only with exactly one 2048-byte-sector track,
 * which is extracted as CUE/BIN, and the BIN is kept as the ISO. An expected byte size taken from
 * the track or the header feeds progress tracking, and all stages report through one throttled
 * callback. Unless the final copy finishes, the created ISO document is deleted, and temp files
 * are removed in every case.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChdToIsoConverter(
    private val listener: CancelCheck,
    private val progressReporter: ProgressDialogFragment,
    private val sourceFile: DocumentFile,
    private val outputDir: DocumentFile,
    private val application: MyApplication,
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's CHD -> ISO form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(listener: CancelCheck, progressReporter: ProgressDialogFragment, sourceFile: DocumentFile, outputDir: DocumentFile,
                application: MyApplication, continuation: kotlin.coroutines.Continuation<*>?) : this(listener, progressReporter, sourceFile, outputDir, application)

    /**
     * The scope is not used; the conversion runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = convert()
    // Reads the fixed-size CHD header; null if it is missing, short or unreadable
    private fun readChdHeader(application: MyApplication, file: DocumentFile) = try {
        application.contentResolver.openInputStream(file.uri)?.use { stream ->
            val bytes = ByteArray(CHD_HEADER_SIZE)
            var offset = 0
            // A single read may return fewer bytes than asked, so it loops; reaching end of stream
            // before the full header gives null.
            while (offset < CHD_HEADER_SIZE) {
                val read = stream.read(bytes, offset, CHD_HEADER_SIZE - offset)
                if (read <= 0) return@use null
                offset += read
            }
            parseChdHeader(bytes)
        }
    } catch (e: Throwable) {
        null
    }

    suspend fun convert(): DocumentFile? {
        // Yielding lets a pending cancellation take effect before any work starts.
        kotlinx.coroutines.yield()
        val binary = getNativeLibraryPath(application)
        if (binary == null) {
            throw IOException("chdman binary not found for this device's ABI")
            return null
        }

        val sourceSize = application.sizeOf(sourceFile, "Source CHD")
        val cd = withContext(Dispatchers.IO) {
            ChdInspectTask(application, sourceFile, null, 1.toByte()).invoke(this)
        }

        // singleOrNull gives null for zero or several tracks, so those cases and a sector size
        // other than 2048 all throw the CD-tracks error.
        val onlyTrack = if (cd) {
            readChdTracks(application, sourceFile).singleOrNull()
                ?.takeIf { it.sectorSize() == SECTOR_DATA } ?: throw ChdmanException(
                R.string.game_converter_chd_has_cd_tracks,
                "This is a CD-based CHD (multi-track, or 2352-byte raw sectors). " +
                        "An ISO cannot represent CD audio tracks or raw sectors -- convert it to BIN/CUE instead.",
                null,
            )
        } else {
            null
        }

        // A single track of 1000 sectors gives 1000 × 2048 = 2,048,000 bytes; without a track the
        // header's logical size is used, and 0 means no size-based tracking.
        val expectedSize = onlyTrack?.let { it.sectorCount * it.sectorSize() }
            ?: readChdHeader(application, sourceFile)?.logicalBytes
            ?: 0L

        val staging = createStagingDir(application)
        // "game.chd" gives "game", a name with no dot is kept whole, and a null name gives "game".
        val stem = sourceFile.name?.substringBeforeLast(".", sourceFile.name.toString()) ?: "game"

        val outName = "$stem.iso"
        outputDir.deleteIfNotSource(outName, sourceFile)

        val isoFile = outputDir.createFile("application/octet-stream", outName)
        // Staging is removed here because the try/finally cleanup below is not yet active.
        if (isoFile == null) {
            staging?.deleteRecursively()
            throw IOException("Failed to create ISO file")
            return null
        }

        // Set only after the copy into the ISO document succeeds; the finally block deletes the
        // document otherwise.
        var committed = false
        // Holds the time of the last shown progress update, shared by every stage through report.
        val progress = LongCounter()
        val report: (Float) -> Unit = { p ->
            reportProgress(progress, progressReporter, p)
        }
        var chdTemp: File? = null
        try {
            chdTemp = File.createTempFile("temp-", ".chd", application.cacheDir)
            stageDocument(application, sourceFile.uri, chdTemp, sourceSize, listener) { p -> report(p) }

            val out: File
            if (!cd) {
                out = File(staging, "temp-out.iso")
                // The tracker is built only when an expected size is known.
                val tracker = if (expectedSize > 0L) ModeResultFunction(out, expectedSize, 1.toByte()) else null
                val args = listOf(
                    binary,
                    "extractdvd",
                    "-i",
                    chdTemp.absolutePath,
                    "-o",
                    out.absolutePath,
                    "-f",
                )

                ChdmanRunner.runChdman(args, report, listener, tracker)
            } else {
                val cue = File(staging, "temp-out.cue")
                val bin = File(staging, "temp-out.bin")
                ChdmanRunner(binary).extractCd(
                    chdTemp.absolutePath,
                    cue.absolutePath,
                    bin.absolutePath,
                    expectedSize,
                    report,
                    listener
                )

                // Success from chdman is not taken as proof that the track file exists.
                if (!bin.isFile) {
                    throw IOException("chdman reported success but wrote no track data")
                }
                // The BIN holds the single 2048-byte track and becomes the ISO content; the CUE is
                // discarded with the staging directory.
                out = bin
            }

            copyToDocument(application, out, isoFile, listener) { p -> report(p) }
            committed = true
        } finally {
            if (!committed) isoFile.delete()
            chdTemp?.delete()
            staging?.deleteRecursively()
        }
        return isoFile
    }
    companion object {
        @Suppress("MagicNumber")
        @JvmStatic
        fun reportProgress(counter: LongCounter, dialog: ProgressDialogFragment, progress: Float) {
            // With the last update at 1000 ms, a call at 1300 ms with 40 is skipped, but one with
            // 100 is still shown, so completion is never dropped.
            val clamped = progress.coerceIn(0f, 100f)
            val now = System.currentTimeMillis()
            if (now - counter.value < PROGRESS_UPDATE_THROTTLE_MS && clamped < 100f) return
            dialog.updateProgress(null, null, clamped, 100f)
            counter.value = now
        }

        private const val SECTOR_DATA = 2048
        private const val CHD_HEADER_SIZE = 124
        private const val PROGRESS_UPDATE_THROTTLE_MS = 500L
    }
}

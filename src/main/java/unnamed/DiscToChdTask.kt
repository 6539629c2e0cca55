/*
 * Converts a disc image into a CHD file in the output folder by running the native chdman binary.
 * The input can be a folder, a .cue, a .bin or an .iso. The task first settles which cue sheet
 * applies and creates the output document. It then stages the image into a scratch folder, has
 * chdman write a temporary CHD in the cache, and copies that file into the document. All three
 * stages report progress through FloatProgressAction kinds 0, 1 and 2, which share one
 * LongCounter. Any failure deletes the output, and the temporary files are removed in every case.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope
import com.torbera.commons.MyApplication
import java.io.File
import java.util.Locale

class DiscToChdTask(
    private val config: CancelCheck,
    private val progressReporter: ProgressDialogFragment,
    private val inputFile: DocumentFile,
    private val cueFile: DocumentFile?,
    private val outputDir: DocumentFile,
    private val app: MyApplication,
) : suspend (CoroutineScope) -> DocumentFile? {
    /**
     * ConvertGame's BIN/CUE -> CHD form (its branch's withContext block; the last argument is the unused continuation):
     * a picked folder comes as its .cue ([inputFile]) and its BIN ([binFile]); the task reads the folder and the .cue.
     */
    constructor(config: CancelCheck, progressReporter: ProgressDialogFragment, inputFile: DocumentFile, binFile: DocumentFile?,
                outputDir: DocumentFile, app: MyApplication, continuation: kotlin.coroutines.Continuation<*>?) :
        this(config, progressReporter, binFile?.parentFile ?: inputFile, binFile?.let { inputFile }, outputDir, app)

    override suspend fun invoke(scope: CoroutineScope): DocumentFile = execute()
    suspend fun execute(): DocumentFile {
        // yield checks for cancellation and lets other coroutines run before any file work starts.
        kotlinx.coroutines.yield()
        val chdmanPath = getNativeLibraryPath(app)
            ?: throw java.io.IOException("chdman binary not found for this device's ABI")

        // A folder uses the explicit cueFile or else its first child ending in .cue, which may be
        // null. A single file is used as the cue only if it is a .cue, while .bin and .iso get no
        // cue at all.
        val cue: DocumentFile? = if (inputFile.isDirectory) {
            cueFile ?: inputFile.listFiles().firstOrNull { child ->
                val name = child.name
                name != null && name.endsWith(".cue", ignoreCase = true)
            }
        } else {
            // Locale.ROOT keeps the extension match independent of the device language. A missing
            // name becomes "" and falls through to the unsupported-file error.
            val lowerName = inputFile.name?.lowercase(Locale.ROOT).orEmpty()
            when {
                lowerName.endsWith(".cue") -> inputFile
                lowerName.endsWith(".bin") || lowerName.endsWith(".iso") -> null
                else -> throw NoSpaceIOException("Only .bin, .cue and .iso files are supported", null)
            }
        }
        val resolvedCue = cue

        val displayInput = resolvedCue ?: inputFile
        // The CHD is named after the cue when one was found, and otherwise after the input itself.
        val outName = ParserUtils.stripExtension(displayInput.name ?: "game.cue") + ".chd"
        outputDir.deleteIfNotSource(outName, displayInput)

        val output = outputDir.createFile("application/octet-stream", outName)
            ?: throw java.io.IOException("Failed to create CHD file")

        // This one counter is shared by every stage, so reportProgress throttles against the last
        // report from any stage.
        val progress = LongCounter()
        val workDir = createStagingDir(app) ?: throw java.io.IOException("Failed to create the staging folder")
        var tempChd: File? = null
        try {
            val binFile = stageCueSheet(
                app, resolvedCue, inputFile, inputFile, workDir, config, stage(progress, 0),
            ) ?: throw java.io.IOException("Failed to stage the disc image")
            // chdman takes plain file paths, so the CHD is built in cacheDir and only afterwards
            // copied into the document.
            tempChd = File.createTempFile("temp-", ".chd", app.cacheDir)
            ChdmanRunner(chdmanPath).createCd(
                binFile.absolutePath,
                tempChd.absolutePath,
                FloatProgressAction(progress, progressReporter, 1),
                config,
            )
            copyToDocument(
                app, tempChd, output, config, stage(progress, 2),
            )
        } catch (e: Throwable) {
            output.delete()
            throw e
        } finally {
            // This runs on success as well, so neither the temporary CHD nor the staging folder
            // outlives the task.
            tempChd?.delete()
            workDir.deleteRecursively()
        }

        return output
    }

    /** A staging step's progress (FloatProgressAction kind 0 or 2) as the copy helpers take it. */
    private fun stage(counter: LongCounter, kind: Int): (Float) -> Unit {
        val action = FloatProgressAction(counter, progressReporter, kind.toByte())
        return { percent -> action.invoke(percent) }
    }

    companion object {
        @JvmStatic
        fun reportProgress(counter: LongCounter, progressReporter: ProgressDialogFragment, value: Float) {
            // Example: with the last report at 1000 ms, a call at 1300 ms with 40 is dropped,
            // while a call at 1300 ms with 100 still goes through.
            val progress = value.coerceIn(0f, 100f)
            val now = System.currentTimeMillis()
            // Throttle updates to one every 500 ms, but always report completion
            if (now - counter.value < 500L && !(progress >= 100f)) {
                return
            }

            progressReporter.updateProgress(totalProgress = progress, totalMax = 100f)
            // The timestamp moves only when a report is actually sent.
            counter.value = now
        }
    }
}

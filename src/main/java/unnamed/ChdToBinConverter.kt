/*
 * Rebuilds a .bin/.cue pair from a CHD document. It locates chdman, probes the image on IO and
 * rejects raw single-track images, then sums the track sizes to get the expected output size. Next
 * it stages the source into a cache temp file and has chdman extract the tracks into a work
 * directory. It copies the bin into the output folder, then writes a cue sheet rewritten to name
 * the created bin. invokeSuspend is a state machine driven by resumePoint (0 to 4): before each
 * suspension, the locals it still needs are stored in fields, and on resume they are reloaded.
 * After staging starts, both failure and success remove the temp file and work directory; on
 * failure, the created output documents are also deleted.
 */
package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Rebuilds a .bin/.cue pair from the CHD image [dfSource] with chdman and writes both
 * into [outputDir]; returns the created cue document.
 */
class ChdToBinConverter(
    @JvmField val cancelCheck: CancelCheck,
    @JvmField val progress: ProgressDialogFragment,
    @JvmField val dfSource: DocumentFile,
    @JvmField val outputDir: DocumentFile,
    @JvmField val application: MyApplication,
    continuation: Continuation<*>?
) : SuspendLambdaBase(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Byte size of the source reported by sizeOf, kept across suspensions and passed to the
     * staging copy.
     */
    @JvmField
    var sourceSize: Long = 0L

    /**
     * Expected bin size summed from the track table, or 0 when any track lacks a sector count;
     * passed to extractCd.
     */
    @JvmField
    var trackBytes: Long = 0L

    // 0 means partial outputs are removed when the conversion fails.
    @JvmField
    var keepOutputs: Int = 0

    /**
     * 0 for a fresh start, then 1 after the yield, 2 after the probe, 3 after staging and 4 after
     * the bin copy; any other value fails.
     */
    @JvmField
    var resumePoint: Byte = 0

    /**
     * Cleared before the bin copy, because the later steps no longer run chdman.
     */
    @JvmField
    var chdmanPath: String? = null

    @JvmField
    var binName: String? = null

    @JvmField
    var cueName: String? = null

    /**
     * Timestamp holder shared by every FloatProgressAction, so throttling carries across the
     * staging, extraction and copy stages.
     */
    @JvmField
    var lastProgress: LongCounter? = null

    /**
     * Staging directory for chdman output, deleted recursively on both success and failure.
     */
    @JvmField
    var workDir: File? = null

    /**
     * Local copy of the source in cacheDir; chdman reads this path instead of the document URI.
     */
    @JvmField
    var tempChd: File? = null

    /**
     * Kept so the cue sheet can name the bin's final display name, and so the bin can be deleted
     * on failure.
     */
    @JvmField
    var binFile: DocumentFile? = null

    /**
     * The cue that chdman wrote in the work directory, read at the end to produce the final sheet.
     */
    @JvmField
    var cueTemp: File? = null

    /**
     * The scope value is ignored; the copy carries only the constructor arguments and the new
     * completion.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ChdToBinConverter(cancelCheck, progress, dfSource, outputDir, application, completion) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Starts a fresh copy with resumePoint 0 and a successful Unit result.
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as ChdToBinConverter).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        val suspended = COROUTINE_SUSPENDED
        val state = resumePoint.toInt()
        var chdman: String? = null
        var sourceBytes = 0L
        var totalBytes = 0L
        var binTarget: String? = null
        var cueTarget: String? = null
        var counter: LongCounter? = null
        var work: File? = null
        var temp: File? = null
        var binDoc: DocumentFile? = null
        var cueDoc: DocumentFile? = null
        var cueOut: File? = null
        var flag = 0
        // Starts as the resume value, so that a resume at state 2 reads the probe's Boolean from
        // it.
        var probeResult: Any? = result
        when (state) {
            0 -> {
                CommonUtils4.throwIfFailed(result)
                resumePoint = 1
                // Yields once before any work; the conversion continues from state 1 when it is
                // resumed.
                if (suspend { kotlinx.coroutines.yield() }.startCoroutineUninterceptedOrReturn(resumer()) === suspended) {
                    return suspended
                }
            }
            1 -> CommonUtils4.throwIfFailed(result)
            2 -> {
                sourceBytes = sourceSize
                chdman = chdmanPath
                CommonUtils4.throwIfFailed(result)
            }
            // A failed result from staging is not rethrown here; it is checked inside the try, so
            // the cleanup in the catch still runs.
            3 -> {
                flag = keepOutputs
                totalBytes = trackBytes
                sourceBytes = sourceSize
                temp = tempChd
                work = workDir
                counter = lastProgress
                cueTarget = cueName
                binTarget = binName
                chdman = chdmanPath
            }
            4 -> {
                flag = keepOutputs
                cueOut = cueTemp
                binDoc = binFile
                temp = tempChd
                work = workDir
                cueTarget = cueName
                binTarget = binName
            }
            else -> {
                Failures.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The steps are cascading "state <= n" blocks: a fresh start runs them all, and a resume
        // skips every block up to its own suspension point.
        if (state <= 1) {
            chdman = getNativeLibraryPath(application)
            if (chdman == null) {
                throw IOException("chdman binary not found for this device's ABI")
                return null
            }
            sourceBytes = application.sizeOf(dfSource, "Source CHD")
            chdmanPath = chdman
            sourceSize = sourceBytes
            resumePoint = 2
            // The probe runs on IO; a true result rejects the image below. resumePoint is set
            // first, so a suspended probe resumes at state 2.
            probeResult = Coroutines.withContext(Dispatchers.IO, ChdInspectTask(application, dfSource, null, 2) as Function2<*, *, *>, this)
            if (probeResult === suspended) {
                return suspended
            }
        }
        if (state <= 2) {
            if (probeResult as Boolean) {
                throw IOException("This is a DVD/raw CHD (2048-byte data sectors, single track). It has no CD track layout to rebuild -- convert it to ISO instead.")
                return null
            }
            val name = dfSource.name
            // Drops the last extension: "Disc 1.chd" gives "Disc 1.bin" and "Disc 1.cue", a name
            // with no dot is kept whole, and a null name becomes "game".
            val baseName = (name ?: "game.chd").substringBeforeLast(".")
            binTarget = baseName + ".bin"
            cueTarget = baseName + ".cue"
            val tracks = readChdTracks(application, dfSource)
            totalBytes = 0L
            // The expected output size is only known when every track reports its frames.
            if (!tracks.isEmpty() && tracks.all { it.sectorCount > 0 }) {
                for (track in tracks) {
                    // For example, a track whose sectorSize() is 2352, with 1000 sectors, adds
                    // 2352000 bytes.
                    totalBytes = track.sectorSize() * track.sectorCount + totalBytes
                }
            }
            counter = LongCounter()
            work = createStagingDir(application)
            // Every path shown leaves this at 0, so on failure the catch always deletes the
            // created documents.
            flag = 0
        }
        // From here on, any throwable removes the temp file, the work directory and the created
        // documents, then propagates.
        try {
            if (state <= 2) {
                temp = File.createTempFile("temp-", ".chd", application.cacheDir)
                val uri = dfSource.uri
                val callback = FloatProgressAction(counter, progress, 6)
                // Every local needed after staging is saved before the suspending call, because
                // locals do not survive a suspension.
                chdmanPath = chdman
                binName = binTarget
                cueName = cueTarget
                lastProgress = counter
                workDir = work
                tempChd = temp
                sourceSize = sourceBytes
                trackBytes = totalBytes
                keepOutputs = 0
                resumePoint = 3
                val staged = temp!!
                // Copies the source URI into the temp file, reporting progress and honouring
                // cancelCheck; a suspension resumes at state 3.
                if (suspend { stageDocument(application, uri, staged, sourceBytes, cancelCheck) { callback.invoke(it) } }.startCoroutineUninterceptedOrReturn(resumer()) === suspended) {
                    return suspended
                }
            }
            if (state == 3) {
                CommonUtils4.throwIfFailed(result)
            }
            if (state <= 3) {
                cueOut = File(work, "temp-out.cue")
                val binOut = File(work, "temp-out.bin")
                val runner = ChdmanRunner(chdman)
                // Runs chdman synchronously on the staged copy, writing the cue and bin into the
                // work directory with progress and cancellation.
                runner.extractCd(
                    temp!!.absolutePath,
                    cueOut.absolutePath,
                    binOut.absolutePath,
                    totalBytes,
                    FloatProgressAction(counter, progress, 7),
                    cancelCheck
                )
                // Guards against chdman finishing without producing both outputs.
                if (!binOut.isFile || !cueOut.isFile) {
                    throw IOException("chdman reported success but did not write both a .cue and a .bin")
                }
                // Runs for each target name before createFile, with the source document passed
                // along.
                outputDir.deleteIfNotSource(binTarget!!, dfSource)
                outputDir.deleteIfNotSource(cueTarget!!, dfSource)
                binDoc = outputDir.createFile("application/octet-stream", binTarget)
                if (binDoc == null) {
                    throw IOException("Failed to create BIN file")
                }
                val callback = FloatProgressAction(counter, progress, 8)
                // chdman and the progress counter are not needed after the copy, so their fields
                // are cleared.
                chdmanPath = null
                binName = binTarget
                cueName = cueTarget
                lastProgress = null
                workDir = work
                tempChd = temp
                binFile = binDoc
                cueTemp = cueOut
                sourceSize = sourceBytes
                trackBytes = totalBytes
                keepOutputs = flag
                resumePoint = 4
                val target = binDoc
                // Copies the extracted bin into the output document; a suspension resumes at state
                // 4.
                if (suspend { copyToDocument(application, binOut, target, cancelCheck) { callback.invoke(it) } }.startCoroutineUninterceptedOrReturn(resumer()) === suspended) {
                    return suspended
                }
            }
            if (state == 4) {
                CommonUtils4.throwIfFailed(result)
            }
            // The cue document is created only after the bin copy has completed.
            cueDoc = outputDir.createFile("application/octet-stream", cueTarget!!)
            if (cueDoc == null) {
                throw IOException("Failed to create CUE file")
            }
            val charset = Charsets.UTF_8
            val cueText = cueOut!!.readText(charset)
            val binDisplayName = binDoc!!.name
            // Uses the bin's actual display name, which can differ from binTarget, falling back to
            // binTarget when it is null; a sheet that names no bin is rejected.
            val cueSheet = rewriteCueSheet(cueText, binDisplayName ?: binTarget!!)
                ?: throw IOException("chdman wrote a CUE sheet that names no BIN file")
            val stream = application.contentResolver.openOutputStream(cueDoc.uri)
                ?: throw IOException("Failed to open CUE file for writing")
            // use closes the stream even if the write throws.
            stream.use {
                val bytes = cueSheet.toByteArray(charset)
                it.write(bytes)
                it.flush()
            }
        } catch (e: Throwable) {
            if (flag == 0) {
                cueDoc?.delete()
                binDoc?.delete()
            }
            // Temp files are removed on both the failure path and the success path below.
            temp?.delete()
            work?.deleteRecursively()
            throw e
        }
        temp?.delete()
        work?.deleteRecursively()
        // The returned value is the created cue document.
        return cueDoc
    }

    /** This lambda as the continuation of the step it suspends in (the state machine resumes at resumePoint). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> resumer(): Continuation<T> = this as Continuation<T>

    companion object {
        /** Sends [value] (clamped to 0..100) to the dialog at most every 500 ms; 100 always goes through. */
        @JvmStatic
        fun reportProgress(lastUpdate: LongCounter, progress: ProgressDialogFragment, value: Float) {
            val clamped = value.coerceIn(0.0f, 100.0f)
            val currentTimeMillis = System.currentTimeMillis()
            // Skips updates that come under 500 ms after the last one sent; for example, 50 at
            // 1300 ms after an update at 1000 ms is dropped, while 100 at the same time is sent.
            if (currentTimeMillis - lastUpdate.value < 500L && !(clamped >= 100.0f)) {
                return
            }
            progress.updateProgress(null, null, clamped, 100.0f, null, null, null)
            // Updated only when an update is actually sent, so skipped values do not push the
            // window forward.
            lastUpdate.value = currentTimeMillis
        }
    }
}

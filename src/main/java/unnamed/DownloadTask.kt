/*
 * Holds the state of one download and drives it. start runs probing, a disk-space check, metadata
 * loading and ResumableDownloadJob in that order on an IO scope, and every state change goes
 * through stateFlow to the onEvent collector. Progress lives in downloadedBytes and the chunk
 * list; loadMetadata restores them from a JSON .meta file in request.directory, and markCompleted
 * deletes that file. Output goes to a local File in request.directory or, when request.target is
 * set, to the target's path through output. cleanUp resets files and counters so a later run
 * starts over.
 */
package unnamed

import android.os.StatFs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

class DownloadTask(val request: DownloadRequest) {

    var resumable: Boolean = false
    var serverETag: String? = null
    /**
     * -1 means the size is unknown; checkDiskSpace, updateProgress and loadMetadata's chunk plan
     * all skip their work while it is not positive.
     */
    var totalSizeBytes: Long = -1L
    var fileName: String = request.url

    private val stateFlow = MutableStateFlow(EventData(state = DownloadState.IDLE))
    /**
     * stateView is the same MutableStateFlow object as stateFlow.
     */
    val stateView = stateFlow

    /**
     * SupervisorJob keeps a failure in one launched child from cancelling the others, such as the
     * speed ticker started by startDownload.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var metaFile: File
    var source: FileHandle? = null

    var outputFile: File? = null
    private var job: Job? = null
    /**
     * After loadMetadata, downloadedBytes equals the sum of the chunks' doneBytes; both use
     * concurrent types because coroutines on Dispatchers.IO may run on different threads.
     */
    val chunks: CopyOnWriteArrayList<DownloadChunk> = CopyOnWriteArrayList<DownloadChunk>()
    val downloadedBytes: AtomicLong = AtomicLong(0L)

    init {
        val directory = request.directory
        val target = request.target
        val targetPath = request.targetPath
        // With a target and a path, the name is the path's last segment; otherwise it is
        // outputName or the URL's last segment without its query. For example, "a/file.zip?x=1"
        // gives "file.zip" and a metadata file "file.zip.meta".
        val nameFromUri = if (target != null && targetPath != null) {
            targetPath.substringAfterLast('/')
        } else {
            request.outputName ?: request.url.substringAfterLast('/').substringBefore('?')
        }
        // An empty name, as from a URL ending in '/', falls back to a timestamped name.
        val correctName: String = nameFromUri.ifEmpty { "download_${System.currentTimeMillis()}" }
        metaFile = File(directory, "$correctName.meta")
        // Only local downloads get outputFile; target downloads write through output, so
        // outputFile stays null.
        if (target == null) {
            outputFile = File(directory, correctName)
        }
    }

    fun buildHeaders(map: Map<String, String>): LinkedHashMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        val timeStamp = System.currentTimeMillis()
        // The user agent is picked by the current millisecond modulo the list size, so it varies
        // between calls.
        headers["User-Agent"] =
            UserAgents.list[(timeStamp % UserAgents.list.size.toLong()).toInt()]
        headers["Connection"] = "keep-alive"
        headers["Accept"] =
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8"
        headers["Accept-Language"] = "en-US,en;q=0.9"
        // Caller headers are added last and replace any default with the same key.
        headers.putAll(map)
        return headers
    }

    fun markCompleted() {
        // Deleting the metadata means a later loadMetadata starts over instead of resuming a
        // finished download.
        metaFile.delete()
        val currentState = stateFlow.value
        val currentDownloadedBytes = downloadedBytes.get()
        val totalSizeBytes = totalSizeBytes
        val outputFileForCompleted = outputFile
        stateFlow.value = currentState.copy(
            state = DownloadState.COMPLETED,
            progress = 100f,
            downloadedBytes = currentDownloadedBytes,
            totalBytes = totalSizeBytes,
            speedBps = 0L,
            etaSeconds = 0L,
            outputFile = outputFileForCompleted
        )
    }

    suspend fun checkDiskSpace(expectedBytes: Long) {
        // An unknown (-1) or zero size skips the check.
        if (expectedBytes <= 0L) return
        val downloadRequest = request
        val target = downloadRequest.target
        val availableBytes = if (target == null) {
            val statFs = StatFs(downloadRequest.directory.absolutePath)
            statFs.availableBlocksLong * statFs.blockSizeLong
        } else {
            // A target that cannot report its free space counts as unlimited, so the check passes.
            target.availableBytes() ?: Long.MAX_VALUE
        }
        // Keeps a 2% margin above the expected size
        val requiredBytes = (expectedBytes * 1.02).toLong()
        // For 1,000,000 expected bytes, at least 1,020,000 must be available.
        if (availableBytes < requiredBytes) {
            throw ReadException("Insufficient space on device")
        }
    }

    fun updateProgress(speedBps: Long) {
        val currentDownloaded = downloadedBytes.get()
        val remainingBytes = currentDownloaded
        // ETA is (total − downloaded) / speed: 250 of 1000 bytes done at 50 B/s gives 15 s. A
        // speed of 10 B/s or less, or an unknown size, gives -1.
        val eta = if (speedBps > 10L && totalSizeBytes > 0L) (totalSizeBytes - remainingBytes) / speedBps else -1L
        // Progress is clamped to 0–100, so 250 of 1000 gives 25; an unknown size reports 0.
        val currentState = stateFlow.value
        stateFlow.value = currentState.copy(
            progress = if (totalSizeBytes > 0L) (currentDownloaded.toFloat() / totalSizeBytes * 100f).coerceIn(0f, 100f) else 0f,
            downloadedBytes = currentDownloaded,
            totalBytes = totalSizeBytes,
            speedBps = speedBps,
            etaSeconds = eta
        )
    }

    suspend fun updateFileName(): Boolean {
        return false
    }

    suspend fun loadMetadata() {
        val metadataFile = metaFile
        val downloadRequest = request
        val target = downloadRequest.target
        val targetPath = downloadRequest.targetPath
        // Resuming needs both the metadata file and the partial output. If either is missing, the
        // chunks are rebuilt and counting restarts at zero.
        val outputExists: Boolean = if (target != null && targetPath != null) {
            target.exists(targetPath)
        } else {
            outputFile?.exists() == true
        }
        var isMissingOrCorrupted = true
        if (metadataFile.exists() && outputExists) {
            try {
                val metaJson = JSONObject(metadataFile.readText(Charsets.UTF_8))
                val storedETag = metaJson.optString("serverETag")
                // Stored chunks are reused when the ETag matches or no server ETag is known. A
                // mismatch leaves isMissingOrCorrupted true, so the download starts over.
                if (storedETag == serverETag || serverETag == null) {
                    totalSizeBytes = metaJson.getLong("totalSizeBytes")
                    resumable = metaJson.getBoolean("isResumable")
                    val chunksArray = metaJson.getJSONArray("chunks")
                    chunks.clear()
                    var restoredBytes = 0L
                    for (i in 0 until chunksArray.length()) {
                        val chunkJson = chunksArray.getJSONObject(i)
                        val chunk = DownloadChunk(
                            chunkJson.getInt("id"),
                            chunkJson.getLong("start"),
                            chunkJson.getLong("end")
                        )
                        chunk.doneBytes.set(chunkJson.getLong("done"))
                        chunks.add(chunk)
                        restoredBytes += chunk.doneBytes.get()
                    }
                    // The byte count is rebuilt from the chunks, so chunks with 300 and 200 done
                    // bytes give 500.
                    downloadedBytes.set(restoredBytes)
                    isMissingOrCorrupted = false
                }
            } catch (e: Throwable) {
                // A parse error or a missing key deletes the metadata file and falls through to a
                // fresh chunk plan.
                metadataFile.delete()
            }
        }
        if (isMissingOrCorrupted) {
            chunks.clear()
            downloadedBytes.set(0L)
            // A fresh plan is made only for resumable downloads of known size, as one chunk
            // covering the whole file: 1000 bytes gives chunk 0 from 0 to 999. Otherwise the list
            // stays empty.
            if (resumable && totalSizeBytes > 0L) {
                val chunkCount = 1
                val chunkSize = totalSizeBytes / chunkCount
                for (i in 0 until chunkCount) {
                    val start = i.toLong() * chunkSize
                    val end = if (i == chunkCount - 1) totalSizeBytes - 1 else start + chunkSize - 1
                    chunks.add(DownloadChunk(i, start, end))
                }
            }
        }
    }

    fun startDownload(function: (DownloadTask) -> Unit): Job {
        return scope.launch {
            function.invoke(this@DownloadTask)
        }.also {
            // The ticker is started only when none is running, so repeated calls share one; it
            // stops only when scope is cancelled.
            if (job?.isActive != true) {
                job = scope.launch {
                    // Reports the transfer speed once per second
                    var lastBytes = downloadedBytes.get()
                    while (isActive) {
                        delay(1000L)
                        val currentBytes = downloadedBytes.get()
                        // The byte delta over one second is passed on as the speed in bytes per
                        // second.
                        updateProgress(currentBytes - lastBytes)
                        lastBytes = currentBytes
                    }
                }
            }
        }
    }

    /** GameCacheLoader's call: drops the partial download (MaintenanceTask.cleanUp, moved here). */
    suspend fun cleanUp(resumable: Boolean = false) = cleanUp(this, resumable)

    /**
     * Resets the download state for a given task. This includes deleting temporary files,
     * clearing chunk data, and resetting progress counters. If `resumable` is false,
     * it also resets total size and ETag.
     *
     * @param task The `DownloadTask` to clean up.
     * @param resumable Whether the task is intended to be resumed later.
     */
    suspend fun cleanUp(task: DownloadTask, resumable: Boolean) {
        val request = task.request
        // Deleting the metadata and the local output first means a later loadMetadata cannot
        // resume from them.
        task.metaFile.delete()
        task.outputFile?.delete()

        // Errors from the request's file system are ignored, so the counters below are always
        // reset.
        try {
            val fsImpl = request.fileSystem
            val filePath = request.path
            if (fsImpl != null && filePath != null) {
                val resolved = fsImpl.resolveString(filePath)
                if (resolved) {
                    fsImpl.readMetadata(filePath)
                }
            }
        } catch (_: Throwable) {
        }

        task.chunks.clear()
        task.downloadedBytes.set(0L)
        // On a resumable clean, the size, the resumable flag and the ETag are kept for the next
        // loadMetadata's chunk plan and ETag check.
        if (!resumable) {
            task.totalSizeBytes = -1L
            task.resumable = false
            task.serverETag = null
        }
    }

    /** A download with a target is written straight to the drive file (ResumableDownloadJob). */
    val output: DriveOutput? = request.target?.let { fs -> request.targetPath?.let { DriveOutput(fs, it) } }
    val destinationFile: File? get() = outputFile

    suspend fun refreshAccess(): Boolean = updateFileName()

    var downloadJob: Job? = null

    /**
     * GameCacheLoader's form: probes the URL, checks the space, downloads (resuming from the
     * ".meta" file) and hands each state to [onEvent] on the main thread until a final one.
     */
    fun start(onEvent: (EventData) -> Unit): Job {
        // The returned Job is this collector's; the download itself runs separately and is kept in
        // downloadJob.
        val events = scope.launch { stateFlow.collect(ModalFlowCollector(this, onEvent, 0)) }
        downloadJob = scope.launch {
            stateFlow.value = stateFlow.value.copy(state = DownloadState.DOWNLOADING)
            try {
                RemoteFileProber(this@DownloadTask).probe()
                // The order matters: checkDiskSpace and loadMetadata read totalSizeBytes and
                // serverETag as they stand after the probe.
                checkDiskSpace(totalSizeBytes)
                loadMetadata()
                ResumableDownloadJob(this@DownloadTask).run(this)
                output?.close()
                markCompleted()
            } catch (e: CancellationException) {
                stateFlow.value = stateFlow.value.copy(state = DownloadState.CANCELED)
                throw e
            } catch (e: Throwable) {
                stateFlow.value = stateFlow.value.copy(state = DownloadState.ERROR, message = e.message ?: e.toString())
            } finally {
                // Closing here as well makes sure output is closed on every path, including errors
                // and cancellation.
                output?.close()
            }
        }
        return events
    }
}

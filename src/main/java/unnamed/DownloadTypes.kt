package unnamed

import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicLong

/**
 * One download as DownloadTask takes it: the URL, the folder for the ".meta" file and, for cover
 * art, the drive's file system ([target]) with the path the file goes to ([targetPath]).
 */
class DownloadRequest(
    val url: String,
    val directory: File,
    val target: DriveClient? = null,
    val targetPath: String? = null,
    val outputName: String? = null,
) {
    // The drive and path under the names DownloadTask.cleanUp reads.
    val fileSystem: DriveClient? get() = target
    val path: String? get() = targetPath

    // The same under the names RemoteFileProber reads.
    val name: String? get() = outputName
    val outputOverride: DriveClient? get() = target
    val targetDir: File get() = directory
}

/**
 * A download's states. The order is read by ordinal (StatusLogAction): 2 running, 4 completed,
 * 5 failed, 6 cancelled.
 */
enum class DownloadState { IDLE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, ERROR, CANCELED }

typealias EventStatus = DownloadState

/** A download's state as DownloadTask.stateView shows it, under the names its readers use. */
data class EventData(
    val state: DownloadState = DownloadState.IDLE,
    val progress: Float = 0f,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = -1L,
    val speedBps: Long = 0L,
    val etaSeconds: Long = -1L,
    val outputFile: File? = null,
    val message: String? = null,
    val text: String? = null,
) {
    val status: DownloadState get() = state
    val type: DownloadState get() = state
    val current: Long get() = downloadedBytes
    val total: Long get() = totalBytes
    val indeterminate: Boolean get() = totalBytes <= 0L
}

/** One byte range [start]..[end] of a download and how much of it is written. */
class DownloadChunk(val id: Int, val start: Long, val end: Long) {
    val doneBytes = AtomicLong(0L)
    val done: AtomicLong get() = doneBytes
}

/** The User-Agent values DownloadTask.buildHeaders picks from. */
object UserAgents {
    val list: List<String> = listOf(
        "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36",
    )
}

/**
 * The drive file that a download with a target is written to (ResumableDownloadJob's output):
 * created on [open], then written in order.
 */
class DriveOutput(private val client: DriveClient, private val path: String) {
    private var handle: FileHandle? = null
    private var position = 0L

    fun isOpened(): Boolean = handle != null

    suspend fun open() {
        if (!client.exists(path) && client.createFile(path).status != ResultStatus.SUCCESS) throw ReadException("Cannot create $path")
        handle = (client.openFile(path).data as? RemoteFile)?.handle ?: throw ReadException("Cannot open $path")
    }

    suspend fun write(buffer: ByteArray, offset: Int, length: Int) {
        val file = handle ?: throw ReadException("$path is not open")
        if (file.pwrite(position, buffer, offset, length) != length) throw ReadException("Write failed: $path")
        position += length
    }

    fun close() {
        handle?.close()
        handle = null
    }
}

/** A download that retrying cannot mend. */
class NonRetryableDownloadException(message: String) : Exception(message)

/** The downloads' pause switch (ResumableDownloadJob waits while it is set). */
class DownloadPauseState private constructor() {
    @Volatile
    @JvmField
    var paused = false

    companion object {
        private val instance = DownloadPauseState()

        @JvmStatic
        fun getInstance(): DownloadPauseState = instance
    }
}

/** ResumableDownloadJob's form of Coroutines.openConnection. */
fun openConnection(url: String, timeoutMs: Int, method: String, headers: Map<String, String>): HttpURLConnection =
    Coroutines.openConnection(url, timeoutMs, method, headers)

/** A call's answer as GameCacheLoader takes it ([data]: a file list or an opened file). */
class ClientResult(val data: Any?)

/** A file of the drive in GameCacheLoader's listing; [handle] is set once it is opened. */
class RemoteFile(val fileName: String, val isDir: Boolean, val handle: FileHandle? = null)

/** GameCacheLoader's calls on the drive, handed on to its file system. */
class DriveClient(private val fs: FileSystemAccess) {
    suspend fun directoryExists(path: String): Boolean = fs.isDirectory(path)

    suspend fun fileExists(path: String): Boolean = fs.exists(path)

    suspend fun createDirectory(path: String): Outcome = fs.createDirectory(path)

    suspend fun createFile(path: String): Outcome = fs.createFile(path, 0L)

    // The same under the names DownloadTask reads: free space, and the partial file's check and
    // removal when a download is cleaned up.
    suspend fun availableBytes(): Long? = fs.freeSpace()

    suspend fun exists(path: String): Boolean = fs.exists(path)

    suspend fun resolveString(path: String): Boolean = fs.exists(path)

    suspend fun readMetadata(path: String): Outcome = fs.deleteEntry(path)

    suspend fun listFiles(path: String): ClientResult {
        @Suppress("UNCHECKED_CAST")
        val entries = fs.listEntries(path).payload as? List<FileHandle>
        return ClientResult(entries?.mapTo(ArrayList()) { RemoteFile(it.fileName, it.isDir) })
    }

    suspend fun openFile(path: String): ClientResult {
        val handle = fs.openFile(path).payload as? FileHandle
        return ClientResult(handle?.let { RemoteFile(path.substringAfterLast('/'), false, it) })
    }

    fun closeFile(file: RemoteFile) {
        file.handle?.close()
    }
}

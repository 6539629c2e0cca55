package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlockDeviceFileSystem2(
    private val device: BlockDevice,
    private val root: FileSystemType
) : FileSystemAccess() {

    @Volatile private var closed = false
    @Volatile private var synced = false

    override val fileSystemType: FileSystemType get() = root

    override suspend fun fetchAll(): Result<Boolean?> = withContext(Dispatchers.IO) {
        runCatching {
            // A closed instance returns false without scanning. Exceptions from the scan come back
            // as a failed Result.
            if (!closed) BackgroundTask(this@BlockDeviceFileSystem2).scan() else false
        }
    }

    override suspend fun scan() {
        withContext(Dispatchers.IO) {
            // Pending state is committed before the device is disabled and then re-enabled.
            commitIfDirty()
            device.disableAll()
            device.enableAll()
        }
    }

    override suspend fun deleteEntry(path: String): Result<Boolean?> = withContext(Dispatchers.IO) {
        runCatching {
            CoroutineTaskLambda(this@BlockDeviceFileSystem2, path).op()
            commitIfDirty()
            // Clearing synced makes the next commitIfDirty call fetchAll again.
            synced = false
            true
        }
    }

    override suspend fun openJsonInput(path: String): Result<FileHandle?> = withContext(Dispatchers.IO) {
        runCatching {
            val h = PageReadCoroutine(path, false)
            // A handle that fails to open yields a successful Result holding null, not a failure.
            if (h.open()) h else null
        }
    }

    override suspend fun backupCachedBitmaps(): Result<Boolean?> = withContext(Dispatchers.IO) {
        runCatching {
            CoroutineTaskLambda(this@BlockDeviceFileSystem2, device).filterSound()
        }
    }

    override suspend fun pullSnapshot(path: String, size: Long): Result<Unit?> = withContext(Dispatchers.IO) {
        runCatching {
            CoroutineTaskLambda(this@BlockDeviceFileSystem2, path, size).op()
        }
    }

    /**
     * Unlike most operations here, exceptions from this one and from processPath and readChunk
     * reach the caller instead of being wrapped in a Result.
     */
    override suspend fun dispatchRequest() = withContext(Dispatchers.IO) {
        AdsBackgroundCoroutine(2).dispatchRequest()
    }

    override suspend fun dispatchCommand() = withContext(Dispatchers.IO) {
        AdsBackgroundCoroutine(2).dispatchCommand()
    }

    override suspend fun dispatchNext() = withContext(Dispatchers.IO) {
        AdsBackgroundCoroutine(2).dispatchNext()
    }

    override suspend fun handleEntry(walker: FileHandle): Result<List<FileNode?>?> = withContext(Dispatchers.IO) {
        runCatching { SuspendTask(this@BlockDeviceFileSystem2, walker).process() }
    }

    override suspend fun readMetadata(path: String): Result<UInt?> = withContext(Dispatchers.IO) {
        runCatching { FatVolumeOperation(this@BlockDeviceFileSystem2, path).getFileCount() }
    }

    override suspend fun processPath(walker: String, callback: LazyValueSupplier) = withContext(Dispatchers.IO) {
        LeafProcessor(this@BlockDeviceFileSystem2, walker, callback).clean()
    }

    override suspend fun exists(path: String): Result<Boolean?> = withContext(Dispatchers.IO) {
        runCatching { FatVolumeOperation(this@BlockDeviceFileSystem2, path).inspect() }
    }

    override suspend fun readChunk(path: String) = withContext(Dispatchers.IO) {
        CreateFileTask(this@BlockDeviceFileSystem2, path).run()
    }

    override suspend fun checkAccess(path: String): Outcome? {
        // -1: not found, 1: passed on as a flag to the reader
        val n = withContext(Dispatchers.IO) { ResolveStringTask(path).dispatch() }
        val isDirectory = n == 1
        // Returns early with FAILED on -1. Any value other than 1 is treated as not a directory.
        if (n == -1) return Outcome(ResultStatus.FAILED, null, "File Not Found")
        return withContext(Dispatchers.IO) { PageReadCoroutine(path, isDirectory).replay() }
    }

    /**
     * Calls fetchAll only while synced is false.
     */
    private suspend fun commitIfDirty() {
        if (!synced) fetchAll()
    }
}

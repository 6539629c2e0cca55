package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each operation passes a task object as the withContext block, so the work runs on
 * Dispatchers.IO.
 */
class BlockDeviceFileSystem(val device: BlockDevice, private val fileSystemType: FileSystemType) :
    FileSystemAccess() {

    /**
     * Both flags are volatile so a write on one thread is seen by readers on other threads without
     * locking.
     */
    @Volatile
    var initialized2 = false

    @Volatile
    var closed = false

    /**
     * Calls fetchAll only while initialized2 is false. This method never sets the flag itself.
     */
    suspend fun ensureInitialized() {
        if (!initialized2) { // Check first to avoid unnecessary suspension
            fetchAll()
        }
    }

    suspend fun fileExists(path: String): Boolean =
        withContext(Dispatchers.IO, FileExistsCheck(path))

    override suspend fun deleteEntry(fileName: String): Outcome =
        withContext(
            Dispatchers.IO,
            ExtFileOperation(this, fileName, ExtFileOperation.OperationType.DELETE)
        )

    override suspend fun exists(fileName: String): Outcome =
        withContext(
            Dispatchers.IO,
            ExtVolumeTask(this, fileName, ExtVolumeTask.Operation.EXISTS)
        )

    override suspend fun copyFile(sourcePath: String, outputPath: String): Outcome =
        withContext(
            Dispatchers.IO,
            ImportTaskContinuation(this, sourcePath, outputPath)
        )

    override suspend fun listEntries(dirName: String): Outcome =
        withContext(
            Dispatchers.IO,
            ExtVolumeTask(this, dirName, ExtVolumeTask.Operation.LIST)
        )

    override suspend fun openFile(fileName: String): Outcome =
        withContext(
            Dispatchers.IO,
            ExtFileOperation(this, fileName, ExtFileOperation.OperationType.OPEN)
        )

    override fun getFileSystemType(): FileSystemType = fileSystemType

    override suspend fun openStream(fileName: String): Outcome {
        val exists = fileExists(fileName)
        val isDir = isFile(fileName)

        // Fails only when both checks are false.
        if (!exists && !isDir) return Outcome(ResultStatus.FAILED, null, "File Not Found")

        // exists is passed on so the task knows whether fileExists matched or only isFile did.
        return withContext(Dispatchers.IO, PathOpCoroutine(fileName, exists))
    }

    override suspend fun readMetadata(path: String): Outcome {
        return withContext(
            Dispatchers.IO,
            ExtVolumeTask(this, path, ExtVolumeTask.Operation.OPEN)
        )
    }

    override suspend fun readChunk(
        path: String,
        bufferSize: Long
    ): Outcome = withContext(
        Dispatchers.IO,
        CreateFileTask2(this, path, bufferSize)
    )
}

package unnamed

import android.app.Application
import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.ntfs.Ntfs
import com.torbera.filesystems.fs.ntfs.NtfsNativeController
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** An NTFS volume over the Ntfs driver and its worker process. */
class BlockDeviceStorage(val device: BlockDevice, val app: Application) : FileSystemAccess() {

    /** Mounted, and still the volume the shared driver holds. */
    override val isMounted: Boolean get() = mounted && verified && Ntfs.device === device

    override fun getFileSystemType(): FileSystemType = FileSystemType.NTFS

    override suspend fun mount(): Outcome = withContext(Dispatchers.IO) {
        if (isMounted && Ntfs.ensureMounted()) return@withContext Outcome(ResultStatus.SUCCESS)
        // Up to three tries to mount and verify the volume
        val volume = this@BlockDeviceStorage
        var lastError = ""
        var tries = 0
        try {
            while (tries < 3) {
                volume.mounted = Ntfs.initVolume(volume.device, volume.app)
                if (!volume.mounted) {
                    lastError = Ntfs.initError ?: ""
                    tries++
                    continue
                }
                volume.verified = Ntfs.ensureMounted()
                if (volume.verified) {
                    FileSystemAccess.openFileSystems.addIfAbsent(volume)
                    break
                }
                volume.unmount()
                val detail = Ntfs.mountError
                lastError = "mount failed" + (if (detail != null) " -- $detail" else "")
                tries++
                delay(500.milliseconds)
            }
            if (volume.mounted && volume.verified) {
                return@withContext Outcome(ResultStatus.SUCCESS)
            }
            return@withContext Outcome(ResultStatus.FAILED, null, if (lastError.isEmpty()) "unknown error" else lastError)
        } catch (e: Throwable) {
            return@withContext Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    override suspend fun unmount() = withContext(Dispatchers.IO) {
        // The driver is shared: only the device this volume installed is unmounted.
        if (Ntfs.device === device) {
            Ntfs.unmountVolume()
            Ntfs.initialised = false
        }
        mounted = false
        verified = false
        FileSystemAccess.openFileSystems.remove(this@BlockDeviceStorage)
        Unit
    }

    override suspend fun deleteEntry(path: String): Outcome =
        withContext(Dispatchers.IO) { NtfsOperation(this@BlockDeviceStorage, path, 0).invoke(this) }

    override suspend fun listEntries(path: String): Outcome =
        withContext(Dispatchers.IO) { NtfsOperation(this@BlockDeviceStorage, path, 1).invoke(this) }

    override suspend fun openFile(path: String): Outcome =
        withContext(Dispatchers.IO) { NtfsOperation(this@BlockDeviceStorage, path, 2).invoke(this) }

    override suspend fun setLabel(label: String): Outcome =
        withContext(Dispatchers.IO) { NtfsOperation(this@BlockDeviceStorage, label, 3).invoke(this) }

    override suspend fun createFile(path: String, size: Long): Outcome = createFileCoroutine(path, size)

    override suspend fun createDirectory(path: String): Outcome =
        createDirectoryTree(path, ::stat, Ntfs::createDir)

    /** -1 absent, 0 file, 1 directory. */
    private fun stat(path: String): Int =
        if (Ntfs.checkDirFlag(path, true)) 1 else if (Ntfs.checkDirFlag(path, false)) 0 else -1

    override suspend fun exists(path: String): Boolean = withContext(Dispatchers.IO) {
        ensureMounted()
        isMounted && stat(path) != -1
    }

    override suspend fun isDirectory(path: String): Boolean = withContext(Dispatchers.IO) {
        ensureMounted()
        isMounted && stat(path) == 1
    }

    // Unlike the FAT and ext volumes, mount() runs outside the try here and in rename. An
    // exception from mounting therefore propagates to the caller instead of becoming a
    // FAILED Outcome.
    override suspend fun deleteDirectory(path: String, isCancelled: () -> Boolean): Outcome = withContext(Dispatchers.IO) {
        val blockDeviceStorage = this@BlockDeviceStorage
        blockDeviceStorage.mount()
        try {
            if (!blockDeviceStorage.isMounted) Outcome(ResultStatus.FAILED, null, "not mounted", false, 58) else { if (Ntfs.deletePath(path, true, isCancelled)) Outcome(ResultStatus.SUCCESS, null, null, false, 62) else Outcome(ResultStatus.FAILED, null, "failed to delete dir", false, 58) }
        } catch (e: Throwable) { Outcome(ResultStatus.FAILED, null, e.message, false, 58) }
    }

    override suspend fun rename(oldPath: String, newPath: String): Outcome = withContext(Dispatchers.IO) {
        val blockDeviceStorage = this@BlockDeviceStorage
        blockDeviceStorage.mount()
        try {
            if (!blockDeviceStorage.isMounted) { return@withContext Outcome(ResultStatus.FAILED, null, "not mounted", false, 58) } else {
            // Both paths get the same leading "/" and pattern treatment before
            // Ntfs.rename.
            val primaryString = "/" + oldPath
            val pattern = PathPatterns2.repeatedSlashes
            return@withContext if (Ntfs.renamePath(pattern.replace(primaryString, "/"), pattern.replace("/" + newPath, "/"))) Outcome(ResultStatus.SUCCESS, null, null, false, 62) else Outcome(ResultStatus.FAILED, null, "failed to rename", false, 58) }
        } catch (throwable: Throwable) { return@withContext Outcome(ResultStatus.FAILED, null, throwable.message, false, 58) }
    }

    override suspend fun getLabel(): String? = withContext(Dispatchers.IO) {
        ensureMounted()
        if (!isMounted || !Ntfs.ensureWorker()) return@withContext null
        val name = ByteArray(255)
        val length = NtfsNativeController.getVolumeName(Ntfs.workerFd, name)
        if (length < 0) null else String(name, 0, length).trim()
    }

    override suspend fun freeSpace(): Long? = withContext(Dispatchers.IO) {
        ensureMounted()
        if (isMounted && Ntfs.ensureWorker()) NtfsNativeController.availableSpace(Ntfs.workerFd).takeIf { it >= 0 } else null
    }

    override suspend fun totalSpace(): Long? = withContext(Dispatchers.IO) {
        ensureMounted()
        if (isMounted && Ntfs.ensureWorker()) NtfsNativeController.volumeSize(Ntfs.workerFd).takeIf { it >= 0 } else null
    }
}

/*
 * Presents a block device as a FileSystemAccess volume through the process-wide Ext driver, which
 * holds one device at a time. mount installs this device into Ext, retries, and registers the
 * volume in openFileSystems once it is verified. unmount releases the driver only if the driver
 * still holds this device. Most queries call ensureInitialized first, so they mount on demand and
 * then re-check initialized2 before using Ext. Entry operations are handed to ExtVolumeTask,
 * ExtFileOperation or createExtFile inside withContext(Dispatchers.IO), and the methods shown here
 * turn thrown errors into FAILED outcomes.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.ext.Ext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * An ext2/3/4 volume over the Ext driver. Each operation passes a task object as the withContext
 * block, so the work runs on Dispatchers.IO.
 */
class BlockDeviceFileSystem(val device: BlockDevice, private val fileSystemType: FileSystemType) :
    FileSystemAccess() {

    /** Mounted, and still the volume the shared driver holds. */
    override val isMounted: Boolean get() = mounted && verified && Ext.device === device

    // The mounted state under the names the ext tasks read.
    val initialized2: Boolean get() = isMounted
    /**
     * Both aliases recompute isMounted on every read, so they turn false as soon as the shared
     * driver holds another device.
     */
    val initialized: Boolean get() = isMounted

    /**
     * Mounts only while initialized2 is false.
     */
    suspend fun ensureInitialized() {
        if (!initialized2) { // Check first to avoid unnecessary suspension
            mount()
        }
    }

    /** True when [path] is a directory (ExtFileOperation's check after a create or before an open). */
    fun probeFile(path: String): Boolean = Ext.exists(path, true)

    override suspend fun mount(): Outcome = withContext(Dispatchers.IO) {
        // Fast path: the driver still holds this device and Ext.ensureMounted confirms it.
        // Otherwise the code falls through and remounts, even when the flags say mounted.
        if (isMounted && Ext.ensureMounted()) return@withContext Outcome(ResultStatus.SUCCESS)
        // Up to three tries to mount and verify the volume
        val volume = this@BlockDeviceFileSystem
        var lastError = ""
        var tries = 0
        try {
            while (tries < 3) {
                // Each try calls Ext.initDevice with this device before Ext.mount. Ext.mount is
                // skipped when initDevice returns false.
                volume.mounted = Ext.initDevice(volume.device) && Ext.mount()
                if (!volume.mounted) {
                    // Prefers the mount error over the init error. A failed mount retries at once,
                    // without the delay.
                    lastError = Ext.mountError ?: Ext.initError ?: ""
                    tries++
                    continue
                }
                volume.verified = Ext.ensureMounted()
                if (volume.verified) {
                    // Only a verified volume is added to openFileSystems.
                    FileSystemAccess.openFileSystems.addIfAbsent(volume)
                    break
                }
                // A volume that mounted but failed verification is unmounted before the next try,
                // which clears both flags and its openFileSystems entry. The 500 ms pause applies
                // only on this path.
                volume.unmount()
                val detail = Ext.mountError
                lastError = "mount failed" + (if (detail != null) " -- $detail" else "")
                tries++
                delay(500.milliseconds)
            }
            // After three failed tries both flags are already false, whether from the failed mount
            // or from unmount, so the last recorded error is reported.
            if (volume.mounted && volume.verified) {
                return@withContext Outcome(ResultStatus.SUCCESS)
            }
            return@withContext Outcome(ResultStatus.FAILED, null, if (lastError.isEmpty()) "unknown error" else lastError)
        } catch (e: Throwable) {
            // Any throwable from Ext or the delay, including cancellation, becomes a FAILED
            // outcome carrying its message.
            return@withContext Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    override suspend fun unmount() = withContext(Dispatchers.IO) {
        // The driver is shared: only the device this volume installed is unmounted.
        if (Ext.device === device) {
            Ext.unmount()
            Ext.releaseAll()
        }
        // The flags and the registry entry are cleared even when the driver now holds another
        // device, so this volume reports unmounted either way.
        mounted = false
        verified = false
        FileSystemAccess.openFileSystems.remove(this@BlockDeviceFileSystem)
        Unit
    }

    /**
     * Each of these three methods passes its own code to ExtVolumeTask (0 here, 1 for listEntries,
     * 2 for setLabel). The task is built and run inside the IO context.
     */
    override suspend fun deleteEntry(fileName: String): Outcome =
        withContext(Dispatchers.IO) { ExtVolumeTask(this@BlockDeviceFileSystem, fileName, 0).run() }

    override suspend fun listEntries(dirName: String): Outcome =
        withContext(Dispatchers.IO) { ExtVolumeTask(this@BlockDeviceFileSystem, dirName, 1).run() }

    override suspend fun setLabel(label: String): Outcome =
        withContext(Dispatchers.IO) { ExtVolumeTask(this@BlockDeviceFileSystem, label, 2).run() }

    /**
     * ExtFileOperation gets 0 for directory creation and 1 for opening a file.
     */
    override suspend fun createDirectory(path: String): Outcome =
        withContext(Dispatchers.IO) { ExtFileOperation(this@BlockDeviceFileSystem, path, 0).run() }

    override suspend fun openFile(fileName: String): Outcome =
        withContext(Dispatchers.IO) { ExtFileOperation(this@BlockDeviceFileSystem, fileName, 1).run() }

    /**
     * createExtFile may call createDirectory for the parent, which nests a second
     * withContext(Dispatchers.IO) inside this one.
     */
    override suspend fun createFile(path: String, size: Long): Outcome =
        withContext(Dispatchers.IO) { createExtFile(this@BlockDeviceFileSystem, path, size) }

    override fun getFileSystemType(): FileSystemType = fileSystemType

    override suspend fun exists(path: String): Boolean = withContext(Dispatchers.IO) {
        ensureInitialized()
        // initialized2 is checked again because ensureInitialized does not report failure. The
        // path counts as present if Ext finds it under either value of the boolean flag.
        initialized2 && (Ext.exists(path, false) || Ext.exists(path, true))
    }

    override suspend fun isDirectory(path: String): Boolean = withContext(Dispatchers.IO) {
        ensureInitialized()
        initialized2 && Ext.exists(path, true)
    }

    override suspend fun deleteDirectory(path: String, isCancelled: () -> Boolean): Outcome = withContext(Dispatchers.IO) {
        val blockDeviceFileSystem = this@BlockDeviceFileSystem
        try {
            // Unlike the other queries, this calls mount directly. mount returns early while the
            // volume is still held and verified.
            blockDeviceFileSystem.mount()
            // isCancelled is passed to Ext.delete along with the path. A false result from delete
            // is reported as FAILED with the same trailing values as the not-mounted case.
            if (!blockDeviceFileSystem.isMounted) Outcome(ResultStatus.FAILED, null, "not mounted", false, 58) else { if (Ext.delete(path, true, isCancelled)) Outcome(ResultStatus.SUCCESS, null, null, false, 62) else Outcome(ResultStatus.FAILED, null, "failed to delete dir", false, 58) }
        } catch (e: Throwable) { Outcome(ResultStatus.FAILED, null, e.message, false, 58) }
    }

    override suspend fun rename(oldPath: String, newPath: String): Outcome = withContext(Dispatchers.IO) {
        try {
            ensureInitialized()
            if (!initialized2) return@withContext Outcome(ResultStatus.FAILED, null, "not mounted")
            // Both paths get a leading slash, and every match of repeatedSlashes is replaced by a
            // single "/" before Ext.rename sees them.
            val pattern = PathPatterns2.repeatedSlashes
            if (Ext.rename(pattern.replace("/$oldPath", "/"), pattern.replace("/$newPath", "/"))) Outcome(ResultStatus.SUCCESS)
            else Outcome(ResultStatus.FAILED, null, "failed to rename")
        } catch (e: Throwable) {
            Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    override suspend fun getLabel(): String? = withContext(Dispatchers.IO) {
        ensureInitialized()
        if (!initialized2) return@withContext null
        // The name is read into a fixed 255-byte buffer. A negative length means no name;
        // otherwise the first length bytes are decoded as UTF-8 and trimmed.
        val name = ByteArray(255)
        val length = Ext.extNativeGetVolumeName(name)
        if (length < 0) null else String(name, 0, length).trim()
    }

    override suspend fun freeSpace(): Long? = withContext(Dispatchers.IO) {
        ensureInitialized()
        // A negative value from the native call maps to null, as does a volume that is still
        // unmounted.
        if (initialized2) Ext.extNativeAvailableSpace().takeIf { it >= 0 } else null
    }

    override suspend fun totalSpace(): Long? = withContext(Dispatchers.IO) {
        ensureInitialized()
        if (initialized2) Ext.extNativeVolumeSize().takeIf { it >= 0 } else null
    }
}

/** Creates a file on the mounted ext volume, creating its parent directories first. */
internal suspend fun createExtFile(
    device: BlockDeviceFileSystem,
    path: String,
    size: Long,
): Outcome {
    return try {
        device.ensureInitialized()
        if (!device.initialized2) {
            return Outcome(ResultStatus.FAILED, null, "Not Mounted")
        }
        // Only the exact string "/" is rejected here; any other path is prefixed and normalised
        // below.
        if (path == "/") return Outcome(ResultStatus.FAILED, null, "Root Path")
        var filePath = "/$path"
        // Example: "a//b/c.txt" becomes "/a//b/c.txt", then "/a/b/c.txt" once repeatedSlashes
        // matches are replaced by "/".
        filePath = PathPatterns2.repeatedSlashes.replace(filePath, "/")
        val fileAlreadyExists = Ext.exists(filePath, false)
        // An existing file counts as success, and its size is left as it is.
        if (fileAlreadyExists) return Outcome(ResultStatus.SUCCESS)
        // "/a/b/c.txt" gives the parent "/a/b". "/c.txt" gives "", so no directory is created.
        val parentPath = filePath.substringBeforeLast("/", filePath)
        if (parentPath.isNotEmpty() && parentPath != "/") {
            val mkdirResult = device.createDirectory(parentPath)
            if (mkdirResult.status != ResultStatus.SUCCESS) {
                // A parent that already exists is accepted and creation continues. Any other
                // non-success outcome is returned as is.
                if (mkdirResult.status === ResultStatus.ERROR_EXIST) {
                } else {
                    return mkdirResult
                }
            }
        }
        if (filePath.length > 1 && filePath.startsWith("/")) {
            // Ext.createFile receives the path without its leading slash, e.g. "a/b/c.txt". The
            // existence checks use the same relative form from here on.
            filePath = filePath.drop(1)
        }
        if (Ext.createFile(size, filePath)) {
            Outcome(ResultStatus.SUCCESS)
        } else {
            // A false result still counts as success if the file exists afterwards.
            if (Ext.exists(filePath, false))
                Outcome(ResultStatus.SUCCESS) else
                    Outcome(ResultStatus.FAILED, null, "failed to create file")
        }
    } catch (e: Throwable) {
        Outcome(ResultStatus.FAILED, null, e.message)
    }
}

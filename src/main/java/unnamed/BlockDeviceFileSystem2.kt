/*
 * Adapts the shared Fat driver to the FileSystemAccess contract for one block device. mount()
 * installs this device in the driver, mounts it, checks readiness and registers the volume in
 * openFileSystems, and unmount() undoes those steps. Because the driver holds only one device at a
 * time, isMounted also requires Fat.device to be this device. Every other call first remounts the
 * volume if needed, then runs the driver on the IO dispatcher.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.fat.Fat
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** A FAT12/16/32 or exFAT volume over the Fat driver. */
class BlockDeviceFileSystem2(
    val device: BlockDevice,
    private val root: FileSystemType
) : FileSystemAccess() {

    /** Mounted, and still the volume the shared driver holds. */
    override val isMounted: Boolean get() = mounted && verified && Fat.device === device

    /**
     * Alias of isMounted, read by the query methods after their remount attempt.
     */
    val synced: Boolean get() = isMounted

    override fun getFileSystemType(): FileSystemType = root

    override suspend fun mount(): Outcome = withContext(Dispatchers.IO) {
        // Fast path: nothing is redone when this device is already installed, flagged mounted and
        // verified, and the driver reports ready.
        if (synced && Fat.isReady()) return@withContext Outcome(ResultStatus.SUCCESS)
        // Up to three tries to mount and verify the volume
        val volume = this@BlockDeviceFileSystem2
        var lastError = ""
        var tries = 0
        try {
            while (tries < 3) {
                // The && short-circuits, so Fat.mount() runs only when setDevice accepted the
                // device.
                volume.mounted = Fat.setDevice(volume.device) && Fat.mount()
                if (!volume.mounted) {
                    // Prefers the mount error, then the init error; an empty string becomes
                    // "unknown error" at the end. A failed mount is retried at once, with no
                    // delay.
                    lastError = Fat.mountError ?: Fat.initError ?: ""
                    tries++
                    continue
                }
                volume.verified = Fat.isReady()
                if (volume.verified) {
                    // addIfAbsent keeps a remounted volume from being listed twice.
                    FileSystemAccess.openFileSystems.addIfAbsent(volume)
                    break
                }
                // A volume that mounts but is not ready is fully unmounted, which clears both
                // flags, before the 500 ms pause and the next try.
                volume.unmount()
                val detail = Fat.mountError
                lastError = "mount failed" + (if (detail != null) " -- $detail" else "")
                tries++
                delay(500.milliseconds)
            }
            // Example: setDevice fails on try one, the mount is not ready on try two, and try
            // three succeeds, so SUCCESS is returned; three failures fall through to FAILED with
            // the last error.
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
        if (Fat.device === device) {
            // Unmount comes before releaseDevice, so the driver still holds the device while it
            // unmounts.
            Fat.unmount()
            Fat.releaseDevice()
        }
        // The flags are cleared and the volume is deregistered even when another device owns the
        // driver.
        mounted = false
        verified = false
        FileSystemAccess.openFileSystems.remove(this@BlockDeviceFileSystem2)
        // Gives withContext an explicit Unit result.
        Unit
    }

    /** Mounts the volume unless it is mounted (FatVolumeOperation's step before each operation). */
    suspend fun commitIfDirty() {
        if (!synced) mount()
    }

    /**
     * These four operations differ only in the numeric code passed to FatVolumeOperation; setLabel
     * passes the label where the others pass a path.
     */
    override suspend fun deleteEntry(path: String): Outcome =
        withContext(Dispatchers.IO) { FatVolumeOperation(0, this@BlockDeviceFileSystem2, path).run() }

    override suspend fun listEntries(path: String): Outcome =
        withContext(Dispatchers.IO) { FatVolumeOperation(1, this@BlockDeviceFileSystem2, path).run() }

    override suspend fun openFile(path: String): Outcome =
        withContext(Dispatchers.IO) { FatVolumeOperation(2, this@BlockDeviceFileSystem2, path).run() }

    override suspend fun setLabel(label: String): Outcome =
        withContext(Dispatchers.IO) { FatVolumeOperation(3, this@BlockDeviceFileSystem2, label).run() }

    override suspend fun createFile(path: String, size: Long): Outcome =
        withContext(Dispatchers.IO) { CreateFileTask(this@BlockDeviceFileSystem2, path, size).run() }

    /**
     * Delegates to the inherited tree helper, giving it the driver's stat and createDir.
     */
    override suspend fun createDirectory(path: String): Outcome =
        createDirectoryTree(path, Fat::stat, Fat::createDir)

    override suspend fun exists(path: String): Boolean = withContext(Dispatchers.IO) {
        commitIfDirty()
        // A stat result of -1 counts as absent; isDirectory below accepts only 1.
        synced && Fat.stat(path) != -1
    }

    override suspend fun isDirectory(path: String): Boolean = withContext(Dispatchers.IO) {
        commitIfDirty()
        synced && Fat.stat(path) == 1
    }

    override suspend fun deleteDirectory(path: String, isCancelled: () -> Boolean): Outcome = withContext(Dispatchers.IO) {
        val blockDeviceFileSystem2 = this@BlockDeviceFileSystem2
        try {
            blockDeviceFileSystem2.mount()
            // mount() returns early when the volume is already ready, so this costs little on a
            // mounted volume. The cancellation check is forwarded to the driver's delete.
            if (!blockDeviceFileSystem2.isMounted) Outcome(ResultStatus.FAILED, null, "not mounted", false, 58) else { if (Fat.delete(path, true, isCancelled)) Outcome(ResultStatus.SUCCESS, null, null, false, 62) else Outcome(ResultStatus.FAILED, null, "failed to delete dir", false, 58) }
        } catch (e: Throwable) { Outcome(ResultStatus.FAILED, null, e.message, false, 58) }
    }

    override suspend fun rename(oldPath: String, newPath: String): Outcome = withContext(Dispatchers.IO) {
        val blockDeviceFileSystem2 = this@BlockDeviceFileSystem2
        try {
            blockDeviceFileSystem2.mount()
            if (!blockDeviceFileSystem2.isMounted){ return@withContext Outcome(ResultStatus.FAILED, null, "not mounted", false, 58) } else {
            // A "/" is prepended to both paths, and each match of repeatedSlashes is then replaced
            // with a single "/" before the driver renames.
            val primaryString = "/" + oldPath
            val pattern = PathPatterns2.repeatedSlashes
            return@withContext if (Fat.rename(pattern.replace(primaryString, "/"), pattern.replace("/" + newPath, "/"))) Outcome(ResultStatus.SUCCESS, null, null, false, 62) else Outcome(ResultStatus.FAILED, null, "failed to rename", false, 58) }
        } catch (throwable: Throwable) { return@withContext Outcome(ResultStatus.FAILED, null, throwable.message, false, 58) }
    }

    override suspend fun getLabel(): String? = withContext(Dispatchers.IO) {
        commitIfDirty()
        if (!synced) return@withContext null
        // The driver writes the name into this 255-byte buffer and returns its length; a negative
        // length means no name, and the decoded text is trimmed.
        val name = ByteArray(255)
        val length = Fat.fatNativeGetVolumeName(name)
        if (length < 0) null else String(name, 0, length).trim()
    }

    override suspend fun freeSpace(): Long? = withContext(Dispatchers.IO) {
        commitIfDirty()
        // A negative size from the driver becomes null, as in totalSpace.
        if (synced) Fat.fatNativeAvailableSpace().takeIf { it >= 0 } else null
    }

    override suspend fun totalSpace(): Long? = withContext(Dispatchers.IO) {
        commitIfDirty()
        if (synced) Fat.fatNativeVolumeSize().takeIf { it >= 0 } else null
    }
}

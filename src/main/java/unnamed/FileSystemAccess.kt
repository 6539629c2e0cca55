package unnamed

import android.app.Application
import com.torbera.blockdevice.BlockDevice
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * A file system on a block device: FAT/exFAT (BlockDeviceFileSystem2), ext (BlockDeviceFileSystem)
 * or NTFS (BlockDeviceStorage), each over its native driver.
 *
 * Every open operation switches to Dispatchers.IO, so callers may invoke them from the main
 * thread.
 */
abstract class FileSystemAccess {

    /** Set by mount (the driver took the volume) and by its check that the volume answers. */
    @Volatile
    var mounted = false

    @Volatile
    var verified = false

    open val isMounted: Boolean get() = mounted && verified

    /** The allocation unit (cluster or block) in bytes, read when the volume is detected. */
    var blockSize = 0

    val clusterSize: Long get() = blockSize.toLong()

    /** Installs the device in the driver and mounts it, up to three tries. */
    abstract suspend fun mount(): Outcome

    abstract suspend fun unmount()

    suspend fun ensureMounted() {
        if (!isMounted) mount()
    }

    // Returns an Outcome whose payload is the list of FileHandle entries of the directory.
    abstract suspend fun listEntries(path: String): Outcome
    abstract suspend fun exists(path: String): Boolean
    abstract suspend fun isDirectory(path: String): Boolean

    // The payload is the opened FileHandle.
    abstract suspend fun openFile(path: String): Outcome
    abstract suspend fun createFile(path: String, size: Long): Outcome
    abstract suspend fun createDirectory(path: String): Outcome
    abstract suspend fun deleteEntry(path: String): Outcome
    abstract suspend fun deleteDirectory(path: String, isCancelled: () -> Boolean): Outcome
    abstract suspend fun rename(oldPath: String, newPath: String): Outcome
    abstract suspend fun getLabel(): String?
    abstract suspend fun setLabel(label: String): Outcome
    abstract suspend fun freeSpace(): Long?
    abstract suspend fun totalSpace(): Long?

    abstract fun getFileSystemType(): FileSystemType

    // The same operations under the names other callers use.
    suspend fun fetchAll(): Outcome = mount()
    suspend fun open(): Outcome = mount()
    suspend fun refresh() = unmount()
    suspend fun close() = unmount()
    fun fileSystemType(): FileSystemType = getFileSystemType()
    suspend fun readVolumeName(): String? = getLabel()
    suspend fun readVolumeSize(): Long? = totalSpace()
    suspend fun calculateCapacity(): Long? = totalSpace()
    suspend fun calculateAvailableSpace(): Long? = freeSpace()
    suspend fun availableSpace(): Long? = freeSpace()

    /**
     * Creates [path] with its missing parents: a directory already there is ERROR_EXIST, a file of
     * that name a failure. [stat] answers -1 absent, 0 file, 1 directory; [make] creates one level.
     */
    protected suspend fun createDirectoryTree(path: String, stat: (String) -> Int, make: (String) -> Boolean): Outcome =
        withContext(Dispatchers.IO) {
            try {
                ensureMounted()
                if (!isMounted) return@withContext Outcome(ResultStatus.FAILED, null, "not mounted")
                val normalized = PathUtils.normalize("/$path", "/")
                if (normalized == "/") return@withContext Outcome(ResultStatus.FAILED, null, "root path")
                when (stat(normalized)) {
                    1 -> return@withContext Outcome(ResultStatus.ERROR_EXIST, null, "A directory with this name already exists")
                    0 -> return@withContext Outcome(ResultStatus.FAILED, null, "A file with this name already exists")
                }
                val parent = normalized.substringBeforeLast("/", "")
                if (parent.isNotEmpty()) {
                    val result = createDirectory(parent)
                    if (result.status != ResultStatus.SUCCESS && result.status != ResultStatus.ERROR_EXIST) return@withContext result
                }
                if (make(normalized)) Outcome(ResultStatus.SUCCESS) else Outcome(ResultStatus.FAILED, null, "failed to create dir")
            } catch (e: Throwable) {
                Outcome(ResultStatus.FAILED, null, e.message)
            }
        }

    // Runs the block up to `attempts` times (at least once) until it yields a non-negative
    // number, waiting `delayMillis` between attempts. Any other failure counts as -1.
    suspend fun retryWithBackoff(attempts: Int, delayMillis: Long, block: suspend () -> Any?): Long? {
        // Fewer than 1 attempt still runs the block once. For example, attempts 3 with 250 ms
        // gives up to 3 calls and 500 ms of waiting.
        val count = if (attempts < 1) 1 else attempts
        for (attempt in 0 until count) {
            val result = try {
                (block() as Number).toLong()
            } catch (e: CancellationException) {
                // Cancellation ends the retries at once. Any other throw, a null result
                // or a non-Number result counts as -1.
                throw e
            } catch (e: Throwable) {
                -1L
            }
            if (result >= 0L) {
                return result
            }
            // This compares against `attempts`, not `count`, so there is never a wait after the
            // final try.
            if (attempt < attempts - 1) {
                delay(delayMillis.milliseconds)
            }
        }
        // A null return means no attempt produced a non-negative number.
        return null
    }

    // Walks the path segment by segment, matching entry names case-insensitively,
    // and returns the path as stored on the device, or null if a segment is missing.
    suspend fun resolvePath(path: String): String? {
        val parts = try {
            var normalized = path
            // A relative path like "a/b" is treated as "/a/b". The root is returned as is, without
            // listing it.
            if (!normalized.startsWith("/")) {
                normalized = "/$normalized"
            }
            if (normalized == "/") {
                return "/"
            }
            // Empty segments are dropped, so "//a//b/" walks just [a, b].
            normalized.split("/").filter { it.length > 0 }
        } catch (e: Throwable) {
            return null
        }

        var current = "/"
        try {
            for (part in parts) {
                val entries = try {
                    listEntries(current).payload as ArrayList<*>
                } catch (e: Throwable) {
                    null
                } ?: return null

                var resolved: String? = null
                for (item in entries) {
                    val entry = item as FileHandle
                    var fileName = entry.fileName
                    // Stored names may carry a leading slash. It is removed before comparing with
                    // the segment.
                    if (fileName.startsWith("/")) {
                        fileName = fileName.substring(1)
                    }
                    if (!fileName.equals(part, ignoreCase = true)) {
                        continue
                    }
                    resolved = try {
                        val entryPath = entry.path
                        // An entry with an empty path gets one built from its parent, avoiding a
                        // double slash under the root.
                        if (entryPath.length == 0) {
                            if (current == "/") "/$fileName" else "$current/$fileName"
                        } else {
                            entryPath
                        }
                    } catch (e: Throwable) {
                        if (current == "/") "/$fileName" else "$current/$fileName"
                    }
                    // The first case-insensitive match wins when names differ only in case.
                    break
                }
                if (resolved == null) {
                    return null
                }
                current = resolved
            }
        } catch (e: Throwable) {
            return null
        }
        return current
    }

    companion object {
        /** The type being formatted right now, so a cancel knows which driver to release. */
        @JvmField
        @Volatile
        var fileSystemType: FileSystemType? = null

        /** Set by DiskImageOps.releaseCurrent, cleared when a format starts. */
        @JvmField
        @Volatile
        var cancelRequested = false

        /**
         * This scope uses the main dispatcher with its own Job.
         */
        @JvmField
        val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

        /**
         * The mounted file systems. A copy-on-write list lets them be iterated while others are
         * added or removed.
         */
        @JvmField
        val openFileSystems = CopyOnWriteArrayList<FileSystemAccess>()

        /** The file-system opener (FormatDeviceJob, the partition manager and others hold it). */
        @JvmStatic
        val instance: Companion get() = this

        /**
         * The listing is tried up to 3 times, 250 ms apart.
         */
        @JvmStatic
        suspend fun retryListing(fileSystem: FileSystemAccess): Long? =
            fileSystem.retryWithBackoff(
                3, 250L,
                VolumeFragmentLambda(fileSystem, null, 0.toByte())
            )

        @JvmStatic
        suspend fun retryReading(fileSystem: FileSystemAccess): Long? =
            fileSystem.retryWithBackoff(
                3, 250L,
                VolumeFragmentLambda(fileSystem, null, 1.toByte())
            )

        /** Unmounts every open file system (the SD-card mount does so before it attaches a device). */
        @JvmStatic
        suspend fun closeActive() {
            for (fileSystem in openFileSystems) fileSystem.unmount()
        }

        suspend fun open(device: BlockDevice, application: Application): FileSystemAccess? = openDevice(device, application)

        suspend fun openDevice(device: BlockDevice, application: Application): FileSystemAccess? {
            var attempt = 0
            // Detection is retried up to five more times, 200 ms apart
            while (true) {
                // This gives six detection attempts in all, so a device that never matches waits about
                // one second before null.
                val result = detectMount(device, application)
                if (result != null) {
                    // The block size is read only after a match, because it depends on the detected
                    // file system type.
                    result.blockSize = readBlockSize(device, result.getFileSystemType())
                    return result
                }
                attempt++
                if (attempt > 5) return null
                delay(200.milliseconds)
            }
        }

        private suspend fun detectMount(device: BlockDevice, application: Application): FileSystemAccess? {
            // FAT check
            if (device.readBlock(54, FatSignatures.FAT, FatSignatures.FAT.size)) {
                return BlockDeviceFileSystem2(device, FileSystemType.FAT)
            }

            // FAT12 check
            if (device.readBlock(54, FatSignatures.FAT12, FatSignatures.FAT12.size)) {
                return BlockDeviceFileSystem2(device, FileSystemType.FAT12)
            }

            // FAT16 check
            if (device.readBlock(54, FatSignatures.FAT16, FatSignatures.FAT16.size)) {
                return BlockDeviceFileSystem2(device, FileSystemType.FAT16)
            }

            // FAT32 check
            if (device.readBlock(82, FatSignatures.FAT32, FatSignatures.FAT32.size)) {
                return BlockDeviceFileSystem2(device, FileSystemType.FAT32)
            }

            // exFAT check
            if (device.readBlock(3, FatSignatures.EXFAT, FatSignatures.EXFAT.size)) {
                return BlockDeviceFileSystem2(device, FileSystemType.EXFAT)
            }

            // Checked after exFAT, which reads the same offset, so the first matching signature wins.
            if (device.readBlock(3, FatSignatures.NTFS, FatSignatures.NTFS.size)) {
                return BlockDeviceStorage(device, application)
            }

            // Fall back to detecting the type from the device contents
            val detectedType = FileSystemDetector.parseDetectedType(device)
            return if (detectedType != null) BlockDeviceFileSystem(device, detectedType) else null
        }

        /**
         * The allocation unit of the detected volume from its boot sector (FAT, exFAT, NTFS) or
         * superblock (ext); 0 when it cannot be read.
         */
        suspend fun readBlockSize(device: BlockDevice, type: FileSystemType): Int {
            if (type == FileSystemType.EXT || type == FileSystemType.EXT2 || type == FileSystemType.EXT3 ||
                type == FileSystemType.EXT4
            ) {
                return FileSystemDetector.getBlockSize(device)
            }
            val boot = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)
            if (device.readBlocks(0L, boot.array(), 0, 512, false) != 512) return 0
            // exFAT keeps both sizes as powers of two: bytes-per-sector shift at 108, sectors-per-
            // cluster shift at 109.
            if (type == FileSystemType.EXFAT) return 1 shl (boot.get(108) + boot.get(109))
            val bytesPerSector = boot.getShort(11).toInt() and 0xFFFF
            val sectorsPerCluster = boot.get(13).toInt() and 0xFF
            // NTFS writes a cluster above 64 KiB as a negative shift (0xF4 = 2^12 sectors).
            if (type == FileSystemType.NTFS && sectorsPerCluster > 0x80) return bytesPerSector shl (256 - sectorsPerCluster)
            return bytesPerSector * sectorsPerCluster
        }
    }
}

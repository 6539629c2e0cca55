/*
 * Groups volume-level operations: closing every open file system, choosing a defragmenter from a
 * volume's boot sector, releasing the mounted driver, formatting a device, testing a fresh file
 * system with a small file, and listing allowed and default cluster sizes. Two pieces of state are
 * shared. format clears OperationManager.isCanceled and releaseCurrent sets it.
 * FileSystemAccess.openFileSystems is emptied by closeAll, which runIoTask runs on the IO
 * dispatcher and which detectFileSystem triggers before it builds a defragmenter. The cluster-size
 * helpers branch on the type's ordinal and the volume size in bytes.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.MrecCallbacks
import com.torbera.blockdevice.BlockDevice
import com.torbera.commons.MyApplication
import com.torbera.filesystems.fs.ext.Ext
import com.torbera.filesystems.fs.fat.Fat
import com.torbera.filesystems.fs.ntfs.Ntfs
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Objects
import java.util.Random
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The kind byte only tells apart the thirteen VARIANT instances; closeAll does not read it.
 */
@Suppress("UNCHECKED_CAST")
class DiskImageOps(@JvmField val kind: Byte) {

    // Closes every open file system, ignoring failures so the rest still get closed.
    suspend fun closeAll() {
        // The list is re-read after each removal. fs is removed even when close throws, so a
        // failing close cannot make the loop pick the same entry forever.
        val open = FileSystemAccess.openFileSystems
        if (open.isEmpty()) return
        var fs = open.getOrNull(0) ?: return
        while (true) {
            runCatching { fs.close() }
            FileSystemAccess.openFileSystems.remove(fs)
            val remaining = FileSystemAccess.openFileSystems
            if (remaining.isEmpty()) return
            fs = remaining.getOrNull(0) ?: return
        }
    }


    companion object {
        /**
         * The defragmenter for the volume behind volume: exFAT by its OEM name, FAT32 by its type string
         * and boot signature; null for any other file system.
         */
        @JvmStatic
        suspend fun detectFileSystem(volume: ClusterIo): PreloadController? {
            val sectorSize = volume.device.sectorSize
            // The boot record is copied as 512 bytes, so a smaller sector would leave the buffer
            // short for that copy.
            if (sectorSize < 512) return null
            val buffer = ByteBuffer.allocateDirect(sectorSize)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            if (!volume.readSectors(0L, 1, buffer)) return null
            (buffer as Buffer).position(0)
            val boot = ByteArray(512)
            buffer.get(boot, 0, 512)
            // Every open file system is closed after the boot sector is read and before a
            // defragmenter is created.
            runIoTask()
            // Bytes 3 to 10 hold the 8-byte OEM name, padded with spaces.
            if (String(boot, 3, 8, Charsets.US_ASCII) == "EXFAT   ") {
                return ExfatDefragmenter(volume)
            }
            // Offset 82 holds the 8-byte FAT32 file-system type string.
            val fsType = String(boot, 82, 8, Charsets.US_ASCII)
            // The signature is read little-endian from bytes 510 and 511: 0x55 then 0xAA gives
            // 0xAA55, which is 43605, the standard boot signature.
            val signature = (boot[511].toInt() and 0xff) shl 8 or (boot[510].toInt() and 0xff)
            if (fsType == "FAT32   " && signature == 43605) {
                return Fat32Defragmenter(volume)
            }
            return null
        }

        /**
         * Of these instances only VARIANT_0 is used, by runIoTask.
         */
        @JvmField val VARIANT_0 = DiskImageOps(0)
        @JvmField val VARIANT_1 = DiskImageOps(1)
        @JvmField val VARIANT_2 = DiskImageOps(2)
        @JvmField val VARIANT_3 = DiskImageOps(3)
        @JvmField val VARIANT_4 = DiskImageOps(4)
        @JvmField val VARIANT_5 = DiskImageOps(5)
        @JvmField val VARIANT_6 = DiskImageOps(6)
        @JvmField val VARIANT_7 = DiskImageOps(7)
        @JvmField val VARIANT_8 = DiskImageOps(8)
        @JvmField val VARIANT_9 = DiskImageOps(9)
        @JvmField val VARIANT_10 = DiskImageOps(10)
        @JvmField val VARIANT_11 = DiskImageOps(11)
        @JvmField val VARIANT_12 = DiskImageOps(12)

        // Releases the driver of the currently mounted file system type.
        @JvmStatic
        fun releaseCurrent() {
            // The cancel flag is raised before any driver state is torn down.
            OperationManager.isCanceled = true
            // branches follow the declaration order of FileSystemType
            when (FileSystemAccess.fileSystemType?.ordinal) {
                // Nothing mounted (null) and ordinal 10 need no release.
                null, 10 -> {
                }
                // reset bumps the driver's format generation, so a format still in native code
                // discards its result.
                0, 1, 2, 3, 4 -> Fat.reset()
                // For NTFS the device, mount and init flags, and the open-file table are cleared
                // before the worker is closed.
                5 -> {
                    Ntfs.device = null
                    Ntfs.mounted = false
                    Ntfs.initialised = false
                    Ntfs.openFiles.clear()
                    Ntfs.closeWorker()
                }
                6, 7, 8, 9 -> Ext.reset()
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        suspend fun format(
            application: MyApplication,
            device: BlockDevice,
            type: FileSystemType,
            clusterSize: Int,
            label: String,
            quick: Boolean,
            verify: Boolean? = false,
            listener: CommonUtils4?
        ): Outcome {
            // The flag is cleared so that an earlier releaseCurrent does not cancel this new
            // format.
            OperationManager.isCanceled = false
            // The timestamp of the last published progress is shared by every progress callback of
            // this format.
            val lastUpdate = LongCounter()
            // Only the four EXT types take the throttled progress path in reportProgress.
            val isExt = type == FileSystemType.EXT || type == FileSystemType.EXT2 ||
                type == FileSystemType.EXT3 || type == FileSystemType.EXT4
            val onProgress = ScaledUpdater(isExt, lastUpdate, listener)
            return formatCoroutine(1,
                    type, device, clusterSize, label, quick, verify, application, onProgress, isExt, lastUpdate,
                    listener)
        }

        @JvmStatic
        suspend fun runFormatTask(
            device: BlockDevice,
            clusterSize: Int,
            label: String,
            quick: Boolean,
            verify: Boolean?,
            type: FileSystemType
        ): Outcome {
            // FatFormatCoroutine.format runs on the IO dispatcher whatever type is passed.
            return withContext(
                Dispatchers.IO,
                { FatFormatCoroutine(quick, verify, device, label, type, clusterSize).format() }
            )
        }

        // Publishes at most one progress update every 150 ms; the final update always goes through.
        @JvmStatic
        fun reportProgress(isExt: Boolean, lastUpdate: LongCounter, listener: CommonUtils4?, fraction: Float) {
            // When isExt is false, nothing is published.
            if (isExt) {
                val clamped = fraction.coerceIn(0.0f, 1.0f)
                val now = System.currentTimeMillis()
                // For example, with lastUpdate at 1000 and a fraction of 0.5, a call at 1100 is
                // dropped because 100 < 150, and a call at 1150 is published. A fraction of 1.2
                // clamps to 1.0 and is published at any time.
                if (!(clamped < 1.0f) || now - lastUpdate.value >= 150L) {
                    lastUpdate.value = now
                    // The listener runs in a coroutine launched on FileSystemAccess.scope, so
                    // setProgress happens after this call returns.
                    FileSystemAccess.scope.launch(
                        block = { listener?.setProgress(clamped) }
                    )
                    return
                }
            }
        }

        // Creates, writes, reads back and deletes a small file to check that the file system works.
        @JvmStatic
        suspend fun runFormatTest(fs: FileSystemAccess): Boolean {
            // These two track what the finally block still has to clean up. Each is nulled once
            // its handle is closed or its file deleted, so cleanup is not repeated.
            var openHandle: FileHandle? = null
            var testPath: String? = null
            try {
                val name = "format_test_" + System.currentTimeMillis()
                val data = "This Is Test File".toByteArray(Charsets.UTF_8)
                // The file is created with the test data's length as its size.
                val created = fs.createFile("/$name", data.size.toLong())
                if (created.status != ResultStatus.SUCCESS) {
                    Log.e("FsOps", "Failed to create test file: " + created.errorMessage)
                    return false
                }
                val opened = fs.openFile("/$name")
                val value = opened.payload
                if (opened.status != ResultStatus.SUCCESS || value == null) {
                    Log.e("FsOps", "Failed to open test file: " + opened.errorMessage)
                    return false
                }
                val handle = value as FileHandle
                openHandle = handle
                testPath = "/$name"
                // A short write counts as failure. The write must return exactly data.size.
                if (handle.pwrite(0L, data) != data.size) {
                    Log.e("FsOps", "Failed to write test data to file")
                    return false
                }
                // The handle is closed and reopened so that the read-back goes through a fresh
                // open rather than the writing session.
                handle.close()
                openHandle = null
                if (!handle.open()) {
                    Log.e("FsOps", "Failed to reopen test file for reading")
                    return false
                }
                openHandle = handle
                val readBack = ByteArray(data.size)
                val read = handle.pread(0L, readBack)
                if (read != data.size) {
                    Log.e("FsOps", "Failed to read test data from file, res " + read + ", expected " + data.size)
                    return false
                }
                handle.close()
                openHandle = null
                if (!Arrays.equals(readBack, data)) {
                    Log.e("FsOps", "Read data does not match written data")
                    return false
                }
                val deleted = fs.deleteEntry("/$name")
                // testPath is cleared right after the delete call, so finally does not delete
                // again even when this delete reported failure.
                testPath = null
                if (deleted.status != ResultStatus.SUCCESS) {
                    Log.e("FsOps", "Failed to delete test file: " + deleted.errorMessage)
                    return false
                }
                return true
            } catch (e: Throwable) {
                Log.e("FsOps", "Exception during test file creation: " + e.message)
                return false
            } finally {
                // Cleanup errors are swallowed so they cannot replace the boolean result.
                openHandle?.let { runCatching { it.close() } }
                testPath?.let { runCatching { fs.deleteEntry(it) } }
            }
        }

        // Cluster sizes that are valid for the given file system, volume size and sector size.
        @JvmStatic
        fun clusterSizes(type: FileSystemType, size: Long, sectorSize: Int): List<Int> {
            // Volumes that are too large get an empty list. The limits are FAT16 above 4 GiB minus
            // one sector, FAT32 with 512-byte sectors above 2 TiB minus one sector, and EXT, EXT2
            // or EXT3 above 16 TiB minus one sector.
            if (type == FileSystemType.FAT16 && size > 4294967296L - sectorSize ||
                type == FileSystemType.FAT32 && sectorSize == 512 && size > 2199023255552L - sectorSize ||
                (type == FileSystemType.EXT || type == FileSystemType.EXT2 || type == FileSystemType.EXT3) &&
                size > 17592186044416L - sectorSize
            ) {
                return emptyList()
            }
            val result = ArrayList<Int>()
            // The candidates are the powers of two from 512 bytes to 32 MiB. Each one is tried in
            // ascending order, so the result is also ascending.
            val candidates = listOf(
                512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288,
                1048576, 2097152, 4194304, 8388608, 16777216, 33554432
            )
            for (clusterSize in candidates) {
                // A cluster can never be smaller than a sector.
                if (clusterSize < sectorSize) continue
                val accepted = when (type.ordinal) {
                    // Ordinal 2 uses the checks whose messages name FAT16. Only clusters of 512 to
                    // 65536 bytes are tried, and the resulting cluster count must fall between
                    // 4096 and 65535.
                    2 -> if (clusterSize >= 512 && clusterSize <= 65536) {
                        val totalSectors = size / sectorSize
                        try {
                            val sectorsPerCluster = clusterSize / sectorSize
                            val usable = totalSectors - 32L
                            // The estimate reserves 32 sectors and two FAT copies. For 1 GiB with
                            // 512-byte sectors and 16384-byte clusters: totalSectors is 2097152,
                            // usable is 2097120, fatSectors is 2097184/4098+1 = 512, and clusters
                            // is (2097120-1024)/32 = 65503. That size is accepted.
                            val fatSectors =
                                ((usable + sectorsPerCluster * 2) / (sectorsPerCluster * sectorSize / 4 + 2) + 1L).toInt()
                            val clusters = (usable - fatSectors * 2) / (clusterSize / sectorSize)
                            if (clusters < 4096L) {
                                throw InvalidFormatException("FAT16 must have at least 4096 clusters, try to specify a smaller cluster size or use the default")
                            }
                            if (clusters > 65535L) {
                                throw InvalidFormatException("FAT16 cannot have more than 65535 clusters, try to specify a larger cluster size or use FAT32")
                            }
                            if ((clusters * 2L + (sectorSize - 1)) / sectorSize > fatSectors) {
                                throw InvalidFormatException("This drive is too big for FAT16 format")
                            }
                            true
                        } catch (e: Throwable) {
                            // Any throwable rejects the size, whether a layout exception or an
                            // arithmetic error. The messages never leave this method.
                            false
                        }
                    } else {
                        false
                    }
                    // Ordinal 3 needs clusters of at least 4096 bytes. The cluster count must be
                    // between 65536 and 268435455, and the FAT area must be large enough for
                    // 4-byte entries.
                    3 -> if (clusterSize >= 4096) {
                        val totalSectors = size / sectorSize
                        try {
                            val sectorsPerCluster = clusterSize / sectorSize
                            val usable = totalSectors - 32L
                            val fatSectors =
                                ((usable + sectorsPerCluster * 2) / (sectorsPerCluster * sectorSize / 4 + 2) + 1L).toInt()
                            val clusters = (usable - fatSectors * 2) / (clusterSize / sectorSize)
                            if (clusters > 268435455L) {
                                throw InvalidFormatException("This drive has more than 2^28 clusters, try to specify a larger cluster size or use the default")
                            }
                            if (clusters < 65536L) {
                                throw InvalidFormatException("FAT32 must have at least 65536 clusters, try to specify a smaller cluster size or use the default")
                            }
                            if ((clusters * 4L + (sectorSize - 1)) / sectorSize > fatSectors) {
                                throw InvalidFormatException("This drive is too big for large FAT32 format")
                            }
                            // A size that passes the layout checks is still offered only up to
                            // 65536 bytes.
                            clusterSize <= 65536
                        } catch (e: Throwable) {
                            false
                        }
                    } else {
                        false
                    }
                    // The remaining ordinals use fixed byte ranges with no layout checks.
                    4 -> clusterSize >= 4096 && clusterSize <= 524288
                    5 -> clusterSize >= 4096 && clusterSize <= 131072
                    6, 7, 8 -> clusterSize >= 2048 && clusterSize <= 8192
                    9 -> clusterSize >= 4096 && clusterSize <= 32768
                    else -> false
                }
                if (accepted) {
                    result.add(clusterSize)
                }
            }
            return result
        }

        @JvmStatic
        fun defaultClusterSize(type: FileSystemType, size: Long): Int {
            when (type.ordinal) {
                // Ordinal 3 steps up with volume size: for example, 2 GiB falls in the 1 to 4 GiB
                // band and gets 8192. A size of 8 GiB or more gets 32768, and so does a negative
                // size, because it matches no band.
                3 -> {
                    if (0L <= size && size < 134217728L) {
                        return 512
                    }
                    if (134217728L <= size && size < 268435456L) {
                        return 1024
                    }
                    if (268435456L <= size && size < 1073741824L) {
                        return 2048
                    }
                    if (1073741824L <= size && size < 4294967296L) {
                        return 8192
                    }
                    if (4294967296L <= size && size < 8589934592L) {
                        return 16384
                    }
                    return 32768
                }
                4 -> {
                    // Ordinal 4 gets 32768 up to and including 32 GiB, and 131072 above that.
                    if (size <= 34359738368L) {
                        return 32768
                    }
                    return 131072
                }
                5 -> return 32768
                6, 7, 8, 9 -> return 4096
            }
            // Ordinals not listed above, such as 0 to 2 and 10, get 8192.
            return 8192
        }

        @JvmStatic
        suspend fun runIoTask() {
            // closeAll is run on the IO dispatcher because closing a file system may do I/O.
            withContext(Dispatchers.IO) { VARIANT_0.closeAll() }
        }
    }
}

/** The FAT layout checks' exception: DriveUtils' FormatException. */
typealias InvalidFormatException = FormatException

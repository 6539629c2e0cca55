package unnamed

import com.torbera.commons.R
import com.torbera.filesystems.fs.ext.Ext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies for creating a file on a mounted file system and for rewriting a disk's
 * partition table.
 */
object CreateFileTask2 {

    suspend fun CoroutineScope.createFile(
        device: BlockDeviceFileSystem,
        path: String,
        size: Long,
    ): Outcome {
        // Any Throwable, cancellation included, becomes a FAILED outcome whose message may be
        // null.
        return try {
            device.ensureInitialized()
            if (!device.initialized2) {
                return Outcome(ResultStatus.FAILED, null, "Not Mounted")
            }
            // Only the exact root "/" is rejected; every other path gets a leading slash below.
            if (path == "/") return Outcome(ResultStatus.FAILED, null, "Root Path")
            var filePath = "/$path"
            filePath = PathNormalizer.repeatedSlashes.replace(filePath, "/")
            val fileAlreadyExists = device.probeFile(filePath)
            // An existing file counts as success; its size is neither checked nor changed.
            if (fileAlreadyExists) return Outcome(ResultStatus.SUCCESS)
            // For "/a/b" the parent is "/a"; for "/a" it is "", so no directory is created.
            val parentPath = filePath.substringBeforeLast("/", filePath)
            if (parentPath.isNotEmpty() && parentPath != "/") {
                val mkdirResult = device.createDirectories(parentPath)
                if (mkdirResult.status != ResultStatus.SUCCESS) {
                    // A parent that already exists is not an error, so creation goes on.
                    if (mkdirResult.status === ResultStatus.ERROR_EXIST) {
                    } else {
                        return mkdirResult
                    }
                }
            }
            // The file call takes the path without its leading slash, e.g. "/a/b" becomes "a/b".
            if (filePath.length > 1 && filePath.startsWith("/")) {
                filePath = filePath.drop(1)
            }
            if (Ext.createFile(size, filePath)) {
                Outcome(ResultStatus.SUCCESS)
            } else {
                // A false result still counts as success if the file is found afterwards.
                if (device.probeFile(filePath))
                    Outcome(ResultStatus.SUCCESS) else
                        Outcome(ResultStatus.FAILED, null, "failed to create file")
            }
        } catch (e: Throwable) {
            Outcome(ResultStatus.FAILED, null, e.message)
        }
    }

    /**
     * Shows a progress dialog, then replaces the partition table of the current disk with an MBR
     * holding a single bootable FAT32 (LBA) partition built from the first existing entry.
     */
    suspend fun CoroutineScope.showCreateProgress(owner: ActivityController) {
        val activity = owner.controller
        // The outer finally dismisses the progress dialog on success and on reported errors alike.
        try {
            try {
                activity.pickerState.updateProgress(
                    AppStrings.string2(R.string.ps2_loading),
                    AppStrings.string2(R.string.ps2_please_wait),
                )
                val fragmentManager = activeFragmentManager()
                if (fragmentManager != null) {
                    activity.pickerState.showDelayed(
                        fragmentManager,
                        ProgressDialogFragment::class.java.name,
                    )
                }
                DiskState.reload()
                val table = DiskState.partitionTable()
                val entry = table?.entries?.getOrNull(0)
                // Only the first entry is used; a negative start or a non-positive count is
                // rejected.
                if (entry == null || entry.startSector < 0L || entry.sectorCount <= 0L) {
                    throw Exception("Invalid partition entry")
                }
                // Bytes are sectors times sector size, e.g. 1,000,000 × 512 = 512,000,000.
                val partitionSize = entry.sectorCount * DiskState.currentDisk.get()!!.blockDevice!!.sectorSize
                // An MBR entry can address at most 0xFFFFFFFF sectors of 512 bytes.
                if (partitionSize > 2199023255040L) {
                    throw Exception("Invalid partition size")
                }
                // The end CHS is for the last sector, e.g. start 2048 with count 1000 gives 3047.
                val partition = MbrPartitionEntry(
                    (-128).toByte(), // 0x80: bootable
                    lbaToChs(entry.startSector),
                    PartitionType.WIN95_FAT32_LBA,
                    lbaToChs(entry.startSector + entry.sectorCount - 1L),
                    entry.startSector,
                    entry.sectorCount,
                )
                partition.validate()
                // Reuse the existing MBR if it can be read; otherwise start from an empty one.
                val existing = try {
                    val blockDevice = DiskState.currentDisk.get()!!.blockDevice!!
                    withContext(Dispatchers.IO) { MasterBootRecord.read(blockDevice) }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    null
                }
                val mbr = existing ?: MasterBootRecord()
                // All existing partitions are replaced by this single entry.
                mbr.partitions = mutableListOf(partition)
                mbr.write(
                    DiskState.currentDisk.get()!!.blockDevice!!,
                    PartitionStyle.PARTITION_STYLE_MBR,
                    null,
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                reportException(e)
                withContext(Dispatchers.Main) { showErrorDialog(e) }
            }
        } finally {
            withContext(Dispatchers.Main) { owner.dismissProgress() }
        }
    }
}

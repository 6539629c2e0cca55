package unnamed

import com.torbera.commons.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * The coroutine body for rewriting a disk's partition table.
 */
object CreateFileTask2 {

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
            withContext(NonCancellable + Dispatchers.Main) { owner.dismissProgress() }
        }
    }
}

/*
 * Loads the partition layout of the active USB block device into the fragment's view model while a
 * progress dialog is shown. The invoke operator reads the partition table, opens each entry as a
 * sub-device to find its filesystem and label, and sorts the entries by start sector. It then
 * places unallocated gaps of at least 32 MiB between them. With no table, the whole device is
 * probed as one filesystem or reported as empty space. Errors are logged and reported, not
 * rethrown, and the finally block always refreshes the views and dismisses the dialog.
 */
package unnamed

import android.util.Log
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only the fragment; device state is read from UsbDeviceManager's shared references each
 * time it is needed.
 */
class PartitionLoadContinuation(private val pm: PartitionManagerFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val detector = FileSystemAccess.instance
        val vm = pm.viewModel

        @Suppress("TooGenericExceptionCaught")
        try {
            // The text is set before the dialog is shown, and the dialog is shown only when a
            // child fragment manager is found.
            vm.progressDialog().updateProgress(
                DialogHelper.getString2(R.string.partition_manager_loading),
                DialogHelper.getString2(R.string.partition_manager_please_wait)
            )
            val manager = BaseFragment.findChildFragmentManager()
            if (manager != null) {
                vm.progressDialog().showNow(manager, vm.progressDialog()::class.java.name)
            }

            // A null reading value passes this check, but the per-entry check below requires true,
            // so a table with entries would then stop at its first entry.
            if (UsbDeviceManager.readingLiveData.value == false) return
            if (UsbDeviceManager.activeDeviceRef.get() == null) return
            UsbDeviceManager.refreshPartitionTable()

            val table = UsbDeviceManager.getPartitionTable()
            // Falls back to zero when there is no device, so the trailing-gap code adds nothing.
            val totalSectors = UsbDeviceManager.activeDeviceRef.get()?.device?.getBlockCount() ?: 0L

            if (table != null) {
                val state = vm
                state.isPartitioned = true
                state.partitionStyle = when (table) {
                    is PartitionTable -> PartitionStyle.PARTITION_STYLE_MBR
                    is GptPartitionTable -> PartitionStyle.PARTITION_STYLE_GPT
                    else -> PartitionStyle.PARTITION_STYLE_RAW
                }

                val partitions = ArrayList<PartitionItem>()
                val count = table.entries.size
                for (index in 0 until count) {
                    if (UsbDeviceManager.readingLiveData.value != true) return
                    val entry = table.entries[index]
                    // A failure to build the sub-device skips just that entry instead of aborting
                    // the whole load.
                    val region = try {
                        ChildBlockDevice(
                            UsbDeviceManager.activeDeviceRef.get()!!.device!!,
                            entry.startSector,
                            entry.sectorCount
                        )
                    } catch (ex: Throwable) {
                        null
                    }
                    if (region == null) continue

                    // A null result means no filesystem was recognised, and the entry is listed as
                    // "Unknown" with type ANY and zero flags.
                    val fs = detector.open(region, AppUtils.requireApplication())
                    val start = entry.startSector
                    val length = entry.sectorCount
                    if (fs == null) {
                        partitions.add(PartitionItem("Unknown", start, length, FileSystemType.ANY, 0))
                    } else {
                        // Reading happens between mount and unmount, and the finally block
                        // unmounts even if reading the label throws.
                        fs.mount()
                        try {
                            val type = fs.fileSystemType()
                            val label = fs.getLabel()
                            val flags = fs.flags
                            partitions.add(PartitionItem(label, start, length, type, flags))
                        } finally {
                            fs.unmount()
                        }
                    }
                }

                // The gap logic below expects ascending start sectors, and overlapping entries
                // produce no gap because their end is not below the next start.
                partitions.sortBy { it.startSector }

                // Gaps smaller than 32 MiB are not listed as unallocated space
                val list = ArrayList<PartitionItem>()
                // The leading gap is measured from sector 2048. For example, with 512-byte sectors
                // and a first partition at 67584, the gap is 65536 sectors, which is exactly 32
                // MiB and is listed because the test is >=.
                if (partitions.isNotEmpty() && partitions[0].startSector > 2048L) {
                    val gap = partitions[0].startSector - 2048L
                    if (gap * sectorSize() >= 33554432L) {
                        list.add(
                            PartitionItem(
                                DialogHelper.getString2(R.string.partition_manager_unallocated_space),
                                2048L, partitions[0].startSector - 2048L, null
                            )
                        )
                    }
                }
                if (partitions.isNotEmpty()) {
                    list.add(partitions[0])
                }
                // Each pass adds any gap before the next partition and then that partition, which
                // keeps the list ascending; with one partition the loop does not run.
                for (i in 0 until partitions.size - 1) {
                    val current = partitions[i]
                    val next = partitions[i + 1]
                    val end = current.startSector + current.sectorCount
                    if (end < next.startSector) {
                        val gap = next.startSector - end
                        if (gap * sectorSize() >= 33554432L) {
                            list.add(
                                PartitionItem(
                                    DialogHelper.getString2(R.string.partition_manager_unallocated_space),
                                    end, next.startSector - end, null
                                )
                            )
                        }
                    }
                    list.add(next)
                }
                if (partitions.isNotEmpty()) {
                    val last = partitions.last()
                    val end = last.startSector + last.sectorCount
                    if (end < totalSectors) {
                        val gap = totalSectors - end
                        if (sectorSize() * gap >= 33554432L) {
                            list.add(
                                PartitionItem(
                                    DialogHelper.getString2(R.string.partition_manager_unallocated_space),
                                    end, gap, null
                                )
                            )
                        }
                    }
                } else if (totalSectors > 0L) {
                    // With a table but no usable entries, all space after sector 2048 counts as
                    // free; on a device smaller than 2048 sectors the gap is negative and fails
                    // the size test.
                    val gap = totalSectors - 2048L
                    if (sectorSize() * gap >= 33554432L) {
                        list.add(
                            PartitionItem(
                                DialogHelper.getString2(R.string.partition_manager_unallocated_space),
                                2048L, gap, null
                            )
                        )
                    }
                }

                // The cap counts gap items too, so partitions past the 128th item are left out of
                // the view model.
                if (list.size > 128) {
                    Log.w(
                        "PartitionManagerFragment",
                        "Device has unusually high number of partitions: " + list.size
                    )
                    vm.partitions = list.take(128)
                } else {
                    vm.partitions = list
                }
            } else {
                // No partition table: the whole device is either one filesystem or empty
                val region = try {
                    val device = UsbDeviceManager.activeDeviceRef.get()!!.device!!
                    // The length here comes from the reference's size, not from the block count
                    // used for totalSectors.
                    ChildBlockDevice(device, 0L, UsbDeviceManager.activeDeviceRef.get()!!.size)
                } catch (ex: Throwable) {
                    null
                }
                if (region == null) return

                val fs = detector.open(region, AppUtils.requireApplication())
                // A device with neither a table nor a filesystem is shown as MBR with one free
                // region. With totalSectors 1000000 it starts at 2048 and is 997919 sectors long,
                // ending at 999967.
                if (fs == null) {
                    val state = vm
                    state.partitionStyle = PartitionStyle.PARTITION_STYLE_MBR
                    state.isPartitioned = true
                    state.partitions = listOf(
                        PartitionItem(
                            DialogHelper.getString2(R.string.partition_manager_unallocated_space),
                            2048L, totalSectors - 2081L, null
                        )
                    )
                } else {
                    fs.mount()
                    try {
                        val state = vm
                        // A filesystem covering the whole device is marked RAW and unpartitioned,
                        // spanning sector 0 to totalSectors.
                        state.partitionStyle = PartitionStyle.PARTITION_STYLE_RAW
                        state.isPartitioned = false
                        val label = fs.getLabel()
                        state.partitions = listOf(PartitionItem(label, 0L, totalSectors, fs.fileSystemType()))
                    } finally {
                        fs.unmount()
                    }
                }
            }
        } catch (ex: Throwable) {
            // Errors are printed and reported here and not rethrown, so callers never see them.
            ex.printStackTrace()
            CrashReporter.report(ex)
        } finally {
            // Runs after the early returns too, so the views are refreshed and the dialog is
            // dismissed on every exit path.
            pm.updatePartitionViews()
            vm.progressDialog().dismissDelayed()
        }
    }

    /**
     * Falls back to 512 bytes per sector when no device is active.
     */
    private fun sectorSize(): Int =
        UsbDeviceManager.activeDeviceRef.get()?.device?.getBlockSize() ?: 512

}

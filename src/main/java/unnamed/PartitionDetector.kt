/*
 * Finds FAT32 and exFAT volumes on the active USB block device and passes each volume's label,
 * size, start sector and sector count to the host fragment. Partition-table entries are opened
 * through child devices. With no entries, the whole device is tried as one volume. Each opened
 * file system is closed in a finally block, and the list goes to showPartitions on the main
 * dispatcher.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PartitionDetector(
    private val host: DefragmenterFragment
) {

    suspend fun detectPartitions(scope: CoroutineScope) {
        val result = mutableListOf<Map<String, Any?>>()
        try {
            // With no block device the method returns before showPartitions, so the host gets no
            // list at all, not an empty one.
            val root: BlockDevice = UsbDeviceManager.getBlockDevice() ?: run {
                Log.e("DefragmenterFragment","detectPartitions: Block device is null")
                return
            }
            UsbDeviceManager.refreshDevices()
            UsbDeviceManager.refreshPartitionTable()
            // The device is read only after both refreshes, so its partitions come from the
            // refreshed table.
            val device = UsbDeviceManager.activeDeviceRef.get()
            val parts = device?.partitions
            // A null device and an empty table both lead to the whole-device scan.
            if (parts.isNullOrEmpty()) {
                // Try direct scan of root as fallback
                try {
                    val rootDev = UsbDeviceManager.getBlockDevice() ?: return
                    val fs = FileSystemAccess.instance.open(rootDev, AppUtils.requireApplication())
                    try {
                    if (fs != null && fs.mount().status == MountStatus.SUCCESS) {
                        val fsType = fs.getFileSystemType()
                        if (fsType == FileSystemType.FAT32 || fsType == FileSystemType.EXFAT) {
                            val label = fs.readVolumeName()
                            val total = fs.readVolumeSize()
                            // The whole device is recorded as one volume at sector 0 spanning
                            // rootDev.blockCount sectors, and a null size becomes 0.
                            result.add(
                                mapOf(
                                    Pair("name", label),
                                    Pair("size", total ?: 0L),
                                    Pair("lba", 0L),
                                    Pair("blocks", rootDev.blockCount)
                                )
                            )
                        }
                    }
                    } finally {
                        fs?.close()
                    }
                } catch (e: Throwable) {
                    Log.e("DefragmenterFragment", "Error scanning whole device", e)
                }
            } else {
                for (p in parts) {
                    try {
                        // The child device is built from root plus the entry's start sector and
                        // count, for example 2048 and 204800.
                        val child = ChildBlockDevice(root, p.offset, p.size)
                        val fsChild = FileSystemAccess.instance.open(child, AppUtils.requireApplication())
                            ?: continue
                        try {
                        // The continue still runs the finally below, so a file system that failed
                        // to mount is closed before the next entry.
                        if (fsChild.mount().status != MountStatus.SUCCESS) continue
                        val fsType = fsChild.getFileSystemType()
                        if (fsType == FileSystemType.FAT32 || fsType == FileSystemType.EXFAT) {
                            val label = fsChild.readVolumeName()
                            val total = fsChild.readVolumeSize()
                            result.add(
                                mapOf(
                                    Pair("name", label),
                                    Pair("size", total ?: 0L),
                                    Pair("lba", p.offset),
                                    Pair("blocks", p.size)
                                )
                            )
                        }
                        } finally {
                            fsChild.close()
                        }
                    } catch (t: Throwable) {
                        // A failure on one entry is logged with its start sector, and the loop
                        // moves on to the next entry.
                        Log.e("DefragmenterFragment", "Error scanning partition at LBA ${
                            p.offset
                        }", t)
                    }
                }
            }

            // Hand the detected partitions to the fragment on the main thread
            withContext(Dispatchers.Main) {
                // This runs with an empty list when no volume mounts or none is FAT32 or exFAT.
                host.showPartitions(result)
            }
        } catch (t: Throwable) {
            // An error outside the per-volume catches skips showPartitions and is also sent to
            // CrashReporter.
            Log.e("DefragmenterFragment", "Error detecting partitions", t)
            CrashReporter.report(t)
        }
    }
}

/** The mount result's status (Outcome.status) under the name the detector reads. */
private typealias MountStatus = ResultStatus

/** A table entry's first sector and sector count under the names the detector reads. */
private val DiskPartition.offset: Long get() = startSector
private val DiskPartition.size: Long get() = sectorCount

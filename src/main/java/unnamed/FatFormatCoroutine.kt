package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.fat.Fat
import java.util.UUID
import kotlin.random.Random

/**
 * Lays out a single FAT12/16/32 or exFAT partition (GPT, MBR or none) on the device, formats it and,
 * for FAT32, writes its boot code (FormatDeviceJob's FAT branches through DiskImageOps.runFormatTask;
 * PartitionFormatter does the same for ext).
 */
internal class FatFormatCoroutine(
    private val usePartitionTable: Boolean,
    private val useGpt: Boolean?,
    private val device: BlockDevice,
    private val label: String,
    private val type: FileSystemType,
    private val clusterSize: Int,
) {
    suspend fun format(): Outcome { return try {
        // The partition starts at sector 2048 (1 MiB with 512-byte blocks) and ends before the
        // backup GPT; without a table the whole device is the volume.
        val start = if (usePartitionTable) 2048L else 0L
        val tail = if (usePartitionTable && useGpt == true) 8L + (16384 + device.blockSize - 1) / device.blockSize else 0L
        var sectors = device.blockCount - start - tail
        if (usePartitionTable) sectors -= sectors % 2048
        if (sectors <= 0) {
            Outcome(ResultStatus.FAILED, null, "partition sectors = $sectors")
        } else {
            if (usePartitionTable && useGpt == true) {
                GptPartitionTable(UUID.randomUUID(), listOf(GptPartition(GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION,
                    UUID.randomUUID(), start, start + sectors - 1, 0L, label))).write(device)
            } else if (usePartitionTable) {
                val mbrType = when (type) {
                    FileSystemType.FAT32 -> PartitionType.WIN95_FAT32_LBA
                    FileSystemType.EXFAT -> PartitionType.NTFS
                    FileSystemType.FAT12 -> PartitionType.FAT12
                    else -> PartitionType.WIN95_FAT16_LBA
                }
                val entry = PartitionEntry(0x80.toByte(), lbaToChs(start), mbrType, lbaToChs(start + sectors - 1), start, sectors)
                entry.validate()
                PartitionTable(arrayListOf(entry), 1).readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, Random.nextInt())
            }
            val region = ChildBlockDevice(device, start, sectors)
            if (type == FileSystemType.FAT32) {
                // FAT32 goes through the app's own formatter, then gets its boot code.
                DriveUtils.format(PartitionDevice(region, start), clusterSize, type.name, label)
                FatBootRecordWriter.writeBootRecordWithMssys(region)
                // The boot record names the volume NO NAME; the label given is set again (boot sector and root directory).
                if (label.isNotBlank() && Fat.setDevice(region)) try { Fat.setVolumeName(label) } finally { Fat.releaseDevice() }
            } else {
                if (!Fat.setDevice(region)) return Outcome(ResultStatus.FAILED, null, "FAT driver failed to attach to the target partition before formatting")
                val formatted = try { Fat.format(type, clusterSize, label) } finally { Fat.releaseDevice() }
                if (!formatted) return Outcome(ResultStatus.FAILED, null, "failed to format" + (Fat.formatError?.let { " -- $it" } ?: ""))
            }
            if (OperationManager.isCanceled) Outcome(ResultStatus.CANCELED) else Outcome(ResultStatus.SUCCESS)
        }
    } catch (t: Throwable) {
        Outcome(ResultStatus.FAILED, null, t.message, t is DriveSilentException)
    } }
}

package unnamed

import com.torbera.blockdevice.BlockDevice
import java.util.UUID
import kotlin.random.Random

/**
 * Lays out a single FAT32 partition (GPT, MBR or none) on the device, formats it and writes its
 * boot code (FormatDeviceJob's FAT32 branch; PartitionFormatter does the same for ext).
 */
internal class FatFormatCoroutine(
    private val usePartitionTable: Boolean,
    private val useGpt: Boolean?,
    private val device: BlockDevice,
    private val label: String,
    private val type: FileSystemType,
    private val clusterSize: Int,
) {
    suspend fun format(): Outcome = try {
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
                val entry = PartitionEntry(0x80.toByte(), lbaToChs(start), PartitionType.WIN95_FAT32_LBA, lbaToChs(start + sectors - 1), start, sectors)
                entry.validate()
                PartitionTable(arrayListOf(entry), 1).readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, Random.nextInt())
            }
            val region = ChildBlockDevice(device, start, sectors)
            DriveUtils.format(PartitionDevice(region, start), clusterSize, type.name, label)
            FatBootRecordWriter.writeBootRecordWithMssys(region)
            if (OperationManager.isCanceled) Outcome(ResultStatus.CANCELED) else Outcome(ResultStatus.SUCCESS)
        }
    } catch (t: Throwable) {
        Outcome(ResultStatus.FAILED, null, t.message, t is DriveSilentException)
    }
}

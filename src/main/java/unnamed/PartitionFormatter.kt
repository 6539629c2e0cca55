package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.fs.ext.Ext
import java.util.UUID

// Lays out a single Linux partition (GPT, MBR or none) on the device and formats it.
// The variant byte picks the file system: 0 = ext2, 1 = ext3, anything else = ext4.
internal class PartitionFormatter(
    private val usePartitionTable: Boolean,
    private val useGpt: Boolean?,
    private val blockDevice: BlockDevice,
    private val label: String,
    private val partitionNumber: Int,
    private val callback: FormatCallback,
    private val variant: Byte,
) {
    // Entry point: any Throwable is turned into a FAILED result.
    suspend fun formatPartition(): Outcome {
        return try {
            formatInRegion()
        } catch (t: Throwable) {
            val msg = t.message
            // Only DriveSilentException marks the failure as silent.
            val silent = t is DriveSilentException
            // Walks the cause chain; nothing is collected from it.
            for (cause in generateSequence(t) { it.cause }) {
            }
            Outcome(ResultStatus.FAILED, null, msg, silent)
        }
    }

    // Computes the partition layout, writes the partition table if one is used, then formats the region.
    private suspend fun formatInRegion(): Outcome {
        // The partition starts at sector 2048 (1 MiB with 512-byte blocks); without a table the
        // whole device is used from sector 0.
        val partitionStart = if (usePartitionTable) 2048L else 0L
        var metaSectors = 0L

        if (usePartitionTable && useGpt == true) {
            // Room for 128 GPT entries of 128 bytes each, plus 8 sectors.
            val gptEntrySize = 128
            // With 512-byte blocks the 128 entries of 128 bytes take 16384 / 512 = 32 sectors, so
            // metaSectors = 8 + 32 = 40.
            metaSectors = (8 + ((128 * gptEntrySize) + blockDevice.blockSize - 1) / blockDevice.blockSize).toLong()
        }

        // The remainder of blockCount modulo 8 is also reserved; for 1,000,003 blocks, 3 more
        // sectors go to metaSectors.
        if (usePartitionTable && blockDevice.blockCount % 8 != 0L) {
            metaSectors += blockDevice.blockCount % 8
        }

        var partitionSize = if (usePartitionTable) {
            blockDevice.blockCount - metaSectors - partitionStart
        } else {
            blockDevice.blockCount
        }

        while (partitionStart + partitionSize + metaSectors > blockDevice.blockCount) {
            partitionSize -= 128
        }

        // A device no larger than 2048 sectors plus metadata gives zero or a negative size here.
        if (partitionSize <= 0) {
            return Outcome(ResultStatus.FAILED, null, "partition sectors = " + partitionSize)
        }

        val region: ChildBlockDevice = if (!usePartitionTable) {
            ChildBlockDevice(blockDevice, partitionStart, partitionSize)
        } else if (useGpt == true) {
            val entries = MathUtils.listOf(
                arrayOf(
                    GptPartition(
                        GptPartitionType.LINUX_FILESYSTEM_DATA,
                        UUID.randomUUID(), partitionStart, partitionStart + partitionSize - 1, 0, label,
                    ),
                ),
            )
            val gpt = GptPartitionTable(UUID.randomUUID(), entries)
            gpt.write(blockDevice)
            ChildBlockDevice(blockDevice, entries[0].startSector, entries[0].sectorCount)
        } else {
            val mbrEntries = MathUtils.listOf(
                arrayOf(
                    PartitionEntry(
                        128.toByte(), lbaToChs(partitionStart), PartitionType.LINUXNATIVE,
                        lbaToChs(partitionStart + partitionSize - 1), partitionStart, partitionSize,
                    ),
                ),
            )
            val mbr = mbrEntries[0]
            if (variant == 0.toByte() || variant == 1.toByte()) {
                mbr.validate()
            }
            val mbrTable = PartitionTable(mbrEntries, 1)
            mbrTable.readPartitions(blockDevice, PartitionStyle.PARTITION_STYLE_MBR, FormatConfig.random.nextInt())
            ChildBlockDevice(blockDevice, mbr.startSector, mbr.sectorCount)
        }

        // The variant selects the file system and the attach failure message.
        val fsType = when (variant) {
            0.toByte() -> FatType.EXT2
            1.toByte() -> FatType.EXT3
            else        -> FatType.EXT4
        }
        val initFailMessage = when (variant) {
            0.toByte() -> "ext2 driver failed to attach to the target partition before formatting"
            1.toByte() -> "ext3 driver failed to attach to the target partition before formatting"
            else        -> "ext4 driver failed to attach to the target partition before formatting"
        }

        // Only ext3 unmounts before the abort check and ext4 only after it; ext2 does not unmount
        // before initDevice.
        if (variant == 1.toByte()) {
            Ext.unmount()
        }
        if (OperationManager.isCanceled) {
            return Outcome(ResultStatus.CANCELED)
        }
        if (variant != 0.toByte() && variant != 1.toByte()) {
            Ext.unmount()
        }
        if (!Ext.initDevice(region)) {
            return Outcome(ResultStatus.FAILED, null, initFailMessage)
        }
        val formatOk = Ext.format(fsType, partitionNumber, label, callback)
        // The driver is unmounted whatever format2 returned, before the abort check.
        Ext.unmount()
        // An abort during formatting leaves a partly written region, so it is cleared before
        // reporting CANCELED.
        if (OperationManager.isCanceled) {
            RegionCleanup.clear(region, 2048, "ext")
            return Outcome(ResultStatus.CANCELED)
        }
        return if (formatOk) {
            Outcome(ResultStatus.SUCCESS)
        } else {
            val err = Ext.formatError
            // The driver's error text is appended only when present.
            val suffix = if (err != null) " -- " + err else ""
            Outcome(ResultStatus.FAILED, null, "failed to format" + suffix)
        }
    }
}

/** The ext formatter's progress callback is the app's progress sink. */
typealias FormatCallback = CommonUtils4

/** The source of the MBR disk signature. */
object FormatConfig { val random = kotlin.random.Random }

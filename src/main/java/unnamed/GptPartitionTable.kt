package unnamed

import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.zip.CRC32
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A GUID partition table: the disk GUID and the used entries in slot order. */
class GptPartitionTable(val diskGuid: UUID, override val entries: List<GptPartition>) : EntriesProvider {

    /** Writes the protective MBR, the primary header and entries, and with backupAtEnd their copies at the end. */
    suspend fun write(device: BlockDevice, backupAtEnd: Boolean = true) = GptWriter(device, backupAtEnd, this).write()

    companion object {
        /** The GPT handler of the partition-table readers (index 0; the MBR one is PartitionTable.DEFAULT_PARSER). */
        @JvmField
        val PARSER = MbrPartitionReader(0)
    }
}

/** The GPT type that stands for an MBR partition type; FAT, exFAT and NTFS are all basic data. */
fun PartitionType.toGptType(): GptPartitionType = when (this) {
    PartitionType.LINUXNATIVE -> GptPartitionType.LINUX_FILESYSTEM_DATA
    PartitionType.LINUX_SWAP -> GptPartitionType.LINUX_SWAP_PARTITION
    PartitionType.EFI_FAT -> GptPartitionType.EFI_SYSTEM_PARTITION
    else -> GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION
}

/** The same partitions, in the same order, as GPT entries with fresh GUIDs (convertPartitionTable MBR to GPT). */
fun PartitionTable.toGpt(): GptPartitionTable = GptPartitionTable(UUID.randomUUID(), entries.map {
    GptPartition(it.type.toGptType(), UUID.randomUUID(), it.startSector, it.startSector + it.sectorCount - 1, 0L, "")
})

/**
 * The same partitions as MBR entries (convertPartitionTable GPT to MBR); mbrType gives each one's
 * type byte. An MBR holds at most four partitions.
 */
fun GptPartitionTable.toMbr(mbrType: (GptPartition) -> PartitionType): PartitionTable {
    require(entries.size <= 4) { "MBR supports maximum 4 partitions" }
    return PartitionTable(entries.mapTo(ArrayList()) {
        PartitionEntry(0, lbaToChs(it.startSector), mbrType(it), lbaToChs(it.lastLba), it.startSector, it.sectorCount)
            .also(PartitionEntry::validate)
    }, 1)
}

/** What the GPT header tells besides the table. */
class GptHeaderInfo {
    var backupLba = 0L
}

/** Reads the GPT whose primary header is at LBA 1, or null when there is none or it is damaged. */
suspend fun readGptTable(device: BlockDevice): GptPartitionTable? =
    withContext(Dispatchers.IO) { readGptHeader(device, 1L, GptHeaderInfo()) }

/**
 * Reads the GPT header at LBA blockSize of device and its entry array; null when either is absent
 * or damaged. Moved here from GptPartitionLoader kind 0.
 */
suspend fun readGptHeader(device: BlockDevice, blockSize: Long, headerInfo: GptHeaderInfo): GptPartitionTable? {
    try {
        val buf = ByteArray(92)
        // Byte offset of the header: device sector size times the header LBA, e.g. 512 × 1 =
        // 512.
        val s = device.blockSize * blockSize
        // The whole 92-byte header must lie inside the device.
        if (s < 0 || s + 92 > device.size) return null
        if (device.readBlocks(s, buf, 0, 92) != buf.size) {
            throw IOException("Can not read from device")
        }
        val buffer = ByteBuffer.wrap(buf)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val signatureBytes = ByteArray(8)
        buffer.get(signatureBytes)
        val signature = String(signatureBytes, Charsets.US_ASCII)
        val revision = buffer.int
        val headerSize = buffer.int
        // Remembered (offset 16) so the CRC field can be zeroed before checking.
        val crcPosition = buffer.position()
        val headerCrc = buffer.int
        buffer.int
        val currentLba = buffer.long
        headerInfo.backupLba = buffer.long
        buffer.long
        buffer.long
        val guidBytes = ByteArray(16)
        buffer.get(guidBytes)
        val diskGuid = readUuid(guidBytes)
        val entriesLba = buffer.long
        val entryCount = buffer.int
        val entrySize = buffer.int
        val entriesCrc = buffer.int
        // Only revision 1.0 (65536), a 92-byte header found at the LBA it was read from, and
        // 128 entries of 128 bytes are accepted.
        if (signature != "EFI PART"
                || revision != 65536 || headerSize != 92 || currentLba != blockSize || entryCount != 128 || entrySize != 128)
            return null
        // The header CRC is computed with its own CRC field set to zero
        buffer.putInt(crcPosition, 0)
        val crc = CRC32()
        crc.update(buf)
        // CRC32 value is compared as its low 32 bits, matching the signed stored int.
        if (crc.value.toInt() != headerCrc) return null
        return readPartitionEntries(device, entriesLba, entriesCrc)?.filter {
            // Drops empty entries, entries past the device end, and entries whose end sums
            // overflow to zero or below.
            it.firstLba >= 0 && it.sectorCount > 0
                    && it.sectorCount + it.firstLba <= device.blockCount
                    && it.sectorCount + it.firstLba > 0
                    && (it.sectorCount + it.firstLba) * device.blockSize > 0
                    && (it.firstLba + it.sectorCount) * device.blockSize <= device.size
        }?.let { GptPartitionTable(diskGuid, ArrayList(it)) }
    } catch (e: Throwable) {
        // Any failure yields null instead of a table.
        e.printStackTrace()
        return null
    }
}


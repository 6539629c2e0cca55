/*
 * Writes an MBR partition table to a block device. It zero-fills a head area and a tail area, each
 * sized like a 16 KiB GPT, writes boot code through BootSectors, then writes the four 16-byte
 * entries at byte 446 and an optional disk signature at 440. For MBR style only, it reads the
 * first 8 blocks back and compares the raw bytes, the parsed table, the signature and each entry's
 * start, count, type and active flag, throwing IOException at the first difference.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class MbrWriter(
    private val partitionTable: PartitionTable,
    private val partitionStyle: PartitionStyle,
    private val device: BlockDevice,
    private val diskSignature: Int?,
) {

    @Suppress("NestedBlockDepth")
    suspend fun write() {
        val blockSize = device.blockSize
        // Rounds 16 KiB up to whole blocks: 512-byte blocks give (16384 + 511) / 512 = 32, and
        // 4096-byte blocks give 4.
        val gptSizeBlocks = (16384 + blockSize - 1) / blockSize // reserve same as GPT (16KB)
        val totalBlocks = device.usableBlockCount
        val lbaMbrStart = 1L // header at LBA 1
        val lbaMbrEnd = totalBlocks - 1
        val lbaAfterPrimary = 1L + 1L
        // With 512-byte blocks and 1000 usable blocks, lbaMbrEnd is 999, this is 967 and
        // primaryAreaEnd is 34.
        val lbaAfterSecondaryEnd = lbaMbrEnd - gptSizeBlocks
        val primaryAreaEnd = lbaAfterPrimary + gptSizeBlocks
        val lbaBeforeSecondaryEnd = lbaAfterSecondaryEnd - 1
        // Zeroes blocks 0 through primaryAreaEnd - 1; in the 512 × 34 example that is 17408 bytes.
        val initialBlocks = ByteArray(primaryAreaEnd.toInt() * blockSize)
        // Every writeBlocks call here passes a byte offset, and the returned count must equal the
        // array length or IOException is thrown.
        var written = device.writeBlocks(0, initialBlocks)
        if (written != initialBlocks.size) {
            throw IOException("Can not write on device")
            return
        }
        val finalSize = totalBlocks - lbaAfterSecondaryEnd
        // The tail is zeroed only when it starts past the head region, so the two fills never
        // overlap. In the example it covers 1000 - 967 = 33 blocks from byte 967 × 512 = 495104.
        if (lbaAfterSecondaryEnd > primaryAreaEnd && finalSize > 0) {
            val finalBlocks = ByteArray((finalSize * blockSize).toInt())
            written = device.writeBlocks(lbaAfterSecondaryEnd * blockSize, finalBlocks)
            if (written != finalBlocks.size) {
                throw IOException("Can not write on device")
                return
            }
        }
        // 64 bytes hold four 16-byte slots; little-endian order makes putInt write the LBA fields
        // low byte first.
        val headerBlock: ByteBuffer = ByteBuffer.allocate(64)
        headerBlock.order(ByteOrder.LITTLE_ENDIAN)
        val emptyPartition = ByteArray(16)
        // boot code
        if (partitionStyle != PartitionStyle.PARTITION_STYLE_GPT) {
            BootSectors.writeZeroMbr(device)
        } else BootSectors.writeMsysMbr(device)
        // Only entries 0 to 3 are written; a missing entry becomes 16 zero bytes.
        for (idx in 0..3) {
            val entry = partitionTable.entries.getOrNull(idx)
            if (entry != null) {
                // A status whose int value has every bit from bit 7 up set, such as -128 or -1, is
                // written as 0x80 (active); any other value, such as 0 or 1, is written as 0.
                headerBlock.put(if (entry.status.toInt() and 0x7f.inv() == -128) 0x80.toByte() else 0.toByte())
                headerBlock.putChs(entry.startChs)
                headerBlock.put(entry.typeCode.toByte())
                headerBlock.putChs(entry.endChs)
                // toInt keeps only the low 32 bits of startSector and sectorCount.
                headerBlock.putInt(entry.startSector.toInt())
                headerBlock.putInt(entry.sectorCount.toInt())
            } else {
                headerBlock.put(emptyPartition)
            }
        }

        // Написание MBR в первые секторы диска
        val mbrArray = headerBlock.array()
        // Byte 446 (0x1BE) is where the four-entry partition table starts in sector 0.
        written = device.writeBlocks(446, mbrArray)
        if (written != mbrArray.size) {
            throw IOException("Can not write on device")
            return
        }

        // Написание дисковой подписи (0x1B8-0x1BB)
        if (diskSignature != null) {
            val signatureBuffer = java.nio.ByteBuffer.allocate(4)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .putInt(diskSignature)
                .array()
            written = device.writeBlocks(440, signatureBuffer)
            if (written != signatureBuffer.size) {
                throw IOException("Can not write disk signature")
                return
            }
        }
        // read-back verification against a fresh device read
        if (partitionStyle != PartitionStyle.PARTITION_STYLE_MBR) return
        // Eight blocks span bytes 0 to 509 whenever blockSize is at least 64, which covers the
        // signature and the table.
        val firstBlocksBuffer = ByteArray(blockSize * 8)
        val checkBytes = device.readBlockWith(0, firstBlocksBuffer, 0, firstBlocksBuffer.size)
        if (!checkBytes) {
            throw IOException(
                "MBR was not written correctly: the drive refused to read back the first 8 blocks it had just accepted writes for"
            )
            return
        }
        val expectedEntryBytes = headerBlock.array()
        val readEntryBytes = firstBlocksBuffer.copyOfRange(446, 446 + expectedEntryBytes.size)
        if (!readEntryBytes.contentEquals(expectedEntryBytes)) {
            // Both arrays are 64 bytes and contentEquals failed, so first always finds an index
            // here.
            val firstMismatch =
                readEntryBytes.indices.first { readEntryBytes[it] != expectedEntryBytes[it] }
            throw IOException(
                ("MBR was not written correctly: the drive returned different bytes than it was given -- the partition table differs from byte $firstMismatch of 64 (wrote 0x%02x, read 0x%02x). It acknowledged the write and " + "did not store it.").format(
                    expectedEntryBytes[firstMismatch],
                    readEntryBytes[firstMismatch]
                )
            )
            return
        }
        val parsedBackPartitionTable = MbrPartitionReader.readPartitions(
            device,
            firstBlocksBuffer,
        )
        if (parsedBackPartitionTable == null) {
            throw IOException(
                "MBR was not written correctly: the bytes on the drive match what was written, but parsing them back does not yield a valid MBR -- this is a defect in this writer or parser, not the drive"
            )
            return
        }
        // Counts must match before the loop below, which keeps
        // parsedBackPartitionTable.entries[index] in range for every source index.
        if (parsedBackPartitionTable.entries.size != partitionTable.entries.size) {
            throw IOException(
                "MBR parsed back wrong: the drive stored the exact bytes it was given, but reading them yields ${parsedBackPartitionTable.entries.size} partition entries instead of ${partitionTable.entries.size} -- a defect in this parser, not the drive"
            )
            return
        }
        if (diskSignature != null) {
            // Reads the 4 little-endian bytes at 0x1B8, the same spot the signature was written
            // to.
            val storedDiskSignature = java.nio.ByteBuffer.wrap(firstBlocksBuffer, 0x1B8, 4)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .getInt()
            if (storedDiskSignature != diskSignature) {
                throw IOException(
                    "MBR was not written correctly: disk signature mismatch " +
                        "(wrote 0x%08x, read back 0x%08x)".format(diskSignature, storedDiskSignature)
                )
                return
            }
        }
        // Each source entry is compared field by field with its parsed counterpart, and the first
        // differing field throws.
        for ((index, sourceEntry) in partitionTable.entries.withIndex()) {
            val parsedEntry = parsedBackPartitionTable.entries[index]
            if (parsedEntry.startSector != sourceEntry.startSector) {
                throw IOException(
                    "MBR parsed back wrong: the stored bytes match what was written, but the LBA at index $index does not survive the round trip -- a defect in this writer or parser, not the drive"
                )
                break
            }
            if (parsedEntry.sectorCount != sourceEntry.sectorCount) {
                throw IOException(
                    "MBR parsed back wrong: the stored bytes match what was written, but the block count at index $index does not survive the round trip -- a defect in this writer or parser, not the drive"
                )
                break
            }
            if (parsedEntry.type.code != sourceEntry.type.code) {
                throw IOException(
                    "MBR parsed back wrong: the stored bytes match what was written, but the partition type at index $index does not survive the round trip -- a defect in this writer or parser, not the drive"
                )
                break
            }
            // Uses the same bit test as the write, so only active versus inactive must survive,
            // not the exact status value.
            if ((parsedEntry.status.toInt() and 0x7f.inv() == -128) != (sourceEntry.status.toInt()
                    and 0x7f.inv() == -128)
            ) {
                throw IOException(
                    "MBR parsed back wrong: the stored bytes match what was written, but the active flag at index $index does not survive the round trip -- a defect in this writer or parser, not the drive"
                )
                break
            }
        }
    }
}

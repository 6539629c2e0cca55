/*
 * Writes a GUID partition table to a block device and checks it by reading it back. write runs
 * writeOnce up to five times and rethrows the last failure. writeOnce builds a single-entry
 * protective MBR and passes it to readPartitions with the device. It then writes the primary entry
 * array and a primary header carrying that array's CRC, and optionally a backup array and header
 * at the end of the device. Finally it rereads the table and compares it field by field against
 * the entries captured at the start.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.math.min

class GptWriter(
    private val device: BlockDevice,
    private val backupAtEnd: Boolean,
    private val table: GptPartitionTable
) {
    private val maxAttempts = 5

    suspend fun write() {
        var attempt = 0
        while (true) {
            try {
                writeOnce()
                return
            } catch (e: Throwable) {
                e.printStackTrace()
                // attempt counts earlier failures, so the fifth failure (attempt 4) is rethrown
                // and the first four are only printed.
                if (attempt + 1 >= maxAttempts) throw e
                attempt++
            }
        }
    }

    private suspend fun writeOnce() {
        val originalPartitions = table.entries
        val sectorSize = device.getBlockSize()
        // Sectors needed to hold the 16 KiB partition entry array
        val partitionEntrySectors = (sectorSize + 16383) / sectorSize
        val usableBlocks = device.getUsableBlockCount()
        val lastLba = usableBlocks - 1L
        // For example, 1,000,000 usable 512-byte blocks give lastLba 999999 and 32 entry sectors.
        // The backup array then spans 999967..999998, ending just before the backup header at
        // lastLba, and firstUsableLba is 34.
        val backupEntryLba = lastLba - partitionEntrySectors
        val headerPrimaryLba = 1L
        val allocatedHeaderEntryStart = 2L
        val firstUsableLba = partitionEntrySectors + 2L
        // Without a backup, the usable range runs to the last block.
        val lastUsableLba = if (backupAtEnd) backupEntryLba - 1L else lastLba

        val protectiveMbr = PartitionTable(
            mutableListOf(
                PartitionEntry(
                    status = 0x00,
                    startChs = ChsGeometry(0, 0, 2),
                    type = PartitionType.EFI_GPT,
                    endChs = ChsGeometry(1023, 255, 63),
                    startSector = 1,
                    sectorCount = min(lastLba, 0xFFFFFFFFL)
                )
            ),
            1
        )
        protectiveMbr.readPartitions(device, PartitionStyle.PARTITION_STYLE_GPT, null)

        // Primary entries first, then the primary header referencing their checksum
        val entriesCrc = withContext(Dispatchers.IO) {
            // Entries go at LBA 2, right after the primary header at LBA 1. A null CRC fails the
            // non-null assertion and counts as a failed attempt.
            writeGptEntries(
                allocatedHeaderEntryStart, device,
                table
            )!!
        }
        withContext(Dispatchers.IO) {
            // The alternate header LBA is lastLba when a backup is written, otherwise 0.
            GptHeaderWriter(
                headerPrimaryLba, device, if (backupAtEnd) lastLba else 0L,
                firstUsableLba, lastUsableLba, table, allocatedHeaderEntryStart, entriesCrc
            ).write()
        }
        if (backupAtEnd) {
            val backupCrc = withContext(Dispatchers.IO) {
                writeGptEntries(
                    backupEntryLba, device,
                    table
                )!!
            }
            // Both arrays are built from the same table, so a different CRC means the table
            // changed between writes. This throws and triggers a retry.
            if (backupCrc != entriesCrc) {
                throw IllegalStateException("GPT entries was unexpectedly edited")
            }
            withContext(Dispatchers.IO) {
                // The backup header points back to the primary at LBA 1 and to the backup array.
                GptHeaderWriter(
                    lastLba, device, headerPrimaryLba,
                    firstUsableLba, lastUsableLba, table, backupEntryLba, backupCrc
                ).write()
            }
        }

        val read = withContext(Dispatchers.IO) { readGptTable(device) }
        if (read == null) {
            // Tell a drive that silently drops writes apart from one that stopped answering
            val readable = try {
                // The probe reads one block at the primary header's byte offset, blockSize × 1.
                val offset = device.getBlockSize() * headerPrimaryLba
                val size = device.getBlockSize()
                val buffer = ByteArray(size)
                // The drive counts as readable only if a full block comes back. Any exception
                // counts as unreadable.
                device.readBlocks(offset, buffer, 0, size) == device.getBlockSize()
            } catch (e: Throwable) {
                false
            }
            if (readable) {
                throw DriveSilentException(
                    "GPT was not written correctly: the drive read back cleanly but no valid GPT is " +
                            "present -- it acknowledged the writes without storing them (primaryLba=" +
                            "$headerPrimaryLba, secondaryLba=$lastLba, usableBlocks=" +
                            "$usableBlocks, blockSize=${device.getBlockSize()})"
                )
            } else {
                throw IOException(
                    "GPT was not written correctly: the drive stopped responding to reads after the table was written (primaryLba=" +
                            "$headerPrimaryLba, secondaryLba=$lastLba, usableBlocks=$usableBlocks)"
                )
            }
        }
        // Counts are checked first so that originalPartitions[i] stays in range in the loop below.
        if (read.entries.size != originalPartitions.size) {
            throw IOException(
                "GPT was not written correctly: read back ${read.entries.size} partition entries, expected ${originalPartitions.size}"
            )
        }
        // This is plain ==, so two null values compare equal.
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            return a == b
        }

        if (!objectsEqual(read.diskGuid, table.diskGuid)) {
            throw IOException("GPT was not written correctly: disk GUID mismatch")
        }
        // Entries are compared by position, so a reordered read-back is a mismatch.
        for (i in read.entries.indices) {
            val r = read.entries[i]
            val o = originalPartitions[i]
            if (r.id != o.id) {
                throw IOException("GPT was not written correctly: partition ID mismatch at index $i")
            }
            if (!(objectsEqual(r.type.guid, o.type.guid))) {
                throw IOException("GPT was not written correctly: partition type GUID mismatch at index $i")
            }
            if (r.firstLba != o.firstLba || r.lastLba != o.lastLba) {
                throw IOException("GPT was not written correctly: partition boundaries mismatch at index $i")
            }
            if (r.attributes != o.attributes) {
                throw IOException("GPT was not written correctly: attributes mismatch at index $i")
            }
            if (!(objectsEqual(r.name, o.name))) {
                throw IOException("GPT was not written correctly: partition name mismatch at index $i")
            }
        }
    }

}

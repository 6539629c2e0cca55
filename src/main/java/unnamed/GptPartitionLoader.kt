package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * kind 0 reads a GPT header and its partition table; any other kind builds a GameEntry from an
 * archive.
 */
class GptPartitionLoader private constructor(val kind: Byte, private val device: BlockDevice? = null,
                         private val blockSize: Long = 0, private val headerInfo: GptHeaderInfo? = null,
                         private val uri: UriBlockDevice? = null,
                         private val fileName: String? = null): suspend (CoroutineScope) -> Any? {

    constructor(blockSize: Long, device: BlockDevice, headerInfo: GptHeaderInfo) :
            this(0, device, blockSize, headerInfo, null, null)

    constructor(uri: UriBlockDevice, fileName: String, blockSize: Long) :
            this(1, null, blockSize, null, uri, fileName)

    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (kind.toInt()) {
            0 -> loadTable()
            else -> loadGameEntry()
        }

    private suspend fun loadTable(): GptTable? {
        try {
            val buf = ByteArray(92)
            // Byte offset of the header: device sector size times the header LBA, e.g. 512 × 1 =
            // 512.
            val s = device!!.blockSize * blockSize
            // The whole 92-byte header must lie inside the device.
            if (s < 0 || s + 92 > device.size) return null
            if (device.writeBlocks(s, buf, 0, 92).toInt() != buf.size) {
                throw IOException("Can not read from device")
            }
            val buffer = ByteBuffer.wrap(buf)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            val signatureBytes = ByteArray(8)
            buffer.get(signatureBytes)
            val signature = String(signatureBytes, CharsetTable.headerCharset)
            val revision = buffer.int
            val headerSize = buffer.int
            // Remembered (offset 16) so the CRC field can be zeroed before checking.
            val crcPosition = buffer.position()
            val headerCrc = buffer.int
            buffer.int
            val currentLba = buffer.long
            headerInfo!!.backupLba = buffer.long
            buffer.long
            buffer.long
            val guidBytes = ByteArray(16)
            buffer.get(guidBytes)
            val diskGuid = ByteConversions.toUuid(guidBytes)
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
            return withContext(Dispatchers.IO, PartitionTableLoader(entriesLba, device, entriesCrc))?.filter {
                // Drops empty entries, entries past the device end, and entries whose end sums
                // overflow to zero or below.
                it.startLba >= 0 && it.sizeInBlocks() > 0
                        && it.sizeInBlocks() + it.startLba <= device.blockCount
                        && it.sizeInBlocks() + it.startLba > 0
                        && (it.sizeInBlocks() + it.startLba) * device.blockSize > 0
                        && (it.startLba + it.sizeInBlocks()) * device.blockSize <= device.size
            }?.let { GptTable(diskGuid, ArrayList(it)) }
        } catch (e: Throwable) {
            // Any failure yields null instead of a table.
            e.printStackTrace()
            return null
        }
    }

    private suspend fun loadGameEntry(): GameEntry? {
        var items: GameArchive? = null
        try {
            items = withContext(Dispatchers.IO, ArchiveEntryLoader(uri!!)) ?: return null
            if (items.items.isEmpty()) return null
            val file = withContext(Dispatchers.IO, ArchiveTask(items, 15))?.trim() ?: return null
            // The game name is capped at 31 characters.
            val game = fileName!!.take(31)
            val size = uri.mode.toLong()
            if (size <= 0 || game.isEmpty() || file.isEmpty()) return null
            // Rounds up, e.g. size 2500 with blockSize 1000 gives 3; more than 99 parts is
            // rejected.
            val count = ((size + this.blockSize - 1) / this.blockSize).takeIf { it <= 99 }
                ?: return null
            // The flag is set above 700 MiB (734003200 bytes).
            return GameEntry(game, file, count.toInt(), size > 700 * (1024 * 1024))
        } catch (e: Throwable) {
            Log.e("Ps2Utils", "createULConfiguration error: " + e.message, e)
            ErrorReporter.report(e)
            return null
        } finally {
            // The archive is closed on every path; close errors are ignored.
            try {
                items?.closeArchive()
            } catch (_: Throwable) {
            }
        }
    }
}

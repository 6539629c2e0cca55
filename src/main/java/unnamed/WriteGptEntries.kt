/*
 * Builds a 16384-byte little-endian GPT partition entry array from the table, writes it at the
 * given LBA and returns the array's CRC32 as an Int. Entries that are unused or have no type GUID
 * are skipped, so later entries pack forward and the unused tail stays zero.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

suspend fun writeGptEntries(
    lba: Long,
    device: BlockDevice,
    gptTable: GptPartitionTable,
): Int? {
    val entryBuffer = ByteArray(16384)
    val buffer = ByteBuffer.wrap(entryBuffer)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // Each entry: type GUID, unique GUID, first LBA, last LBA, attributes, name padded to 72 bytes
    for (entry in gptTable.entries) {
        val type = entry.type
        val typeGuid = entry.typeGuid
        if (typeGuid != null && type != GptPartitionType.UNUSED_ENTRY) {
            buffer.put(uuidBytes(typeGuid))
            buffer.put(uuidBytes(entry.id))
            buffer.putLong(entry.firstLba)
            buffer.putLong(entry.lastLba)
            buffer.putLong(entry.attributes)
            val name = entry.name
            // Names are cut to 36 UTF-16 characters, which is at most 72 bytes, then zero-padded;
            // a 10-character name gives 20 bytes plus 52 zeros.
            val length = if (name.length > 36) 36 else name.length
            val nameBytes = name.substring(0, length).toByteArray(Charsets.UTF_16LE)
            buffer.put(nameBytes)
            if (nameBytes.size < 72) {
                buffer.put(ByteArray(72 - nameBytes.size))
            }
        }
    }
    // The byte offset is the LBA times the block size; the range check rejects any write past the
    // device end.
    val offset = lba * device.getBlockSize()
    if (16384L + offset > device.getSize()) {
        throw IOException("offset + byteArray.size > blockDevice.size")
    }
    if (offset < 0) {
        throw IOException("offset < 0")
    }
    val written = device.writeBlocks(offset, entryBuffer)
    if (written != entryBuffer.size) {
        throw IOException("Short write of GPT entry array at LBA $lba: wrote $written of ${entryBuffer.size} bytes")
    }
    val crc = CRC32()
    crc.update(entryBuffer)
    return crc.value.toInt()
}

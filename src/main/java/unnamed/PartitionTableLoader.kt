/*
 * Reads a GPT partition entry array from a block device and writes byte payloads back to a device.
 * readPartitionEntries reads 16384 bytes (128 entries of 128 bytes each), checks their CRC32 and
 * decodes each used entry as little-endian fields. restoreAfterWriteTest logs short or failed
 * writes, and writeWithVerify ignores any exception.
 */
package unnamed

import android.util.Log
import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

suspend fun restoreAfterWriteTest(device: BlockDevice, sectorOffset: Long, payload: ByteArray, byteCount: Int): Any =
    try {
        // A write count below byteCount is logged rather than thrown.
        val restored = device.writeBlocks(sectorOffset, payload, 0, byteCount)
        if (restored != byteCount) {
            Log.e("DeviceInfo", "Could not fully restore the drive after the write test at $sectorOffset: " +
                "wrote $restored of $byteCount bytes")
        }
        Unit
    } catch (ex: Throwable) {
        // The exception is logged and not rethrown, so the function returns normally.
        Log.e("DeviceInfo", "Could not restore the drive after the write test at $sectorOffset", ex)
    }

/** Writes the payload to the device, ignoring any failure. */
suspend fun writeWithVerify(device: BlockDevice, sectorOffset: Long, payload: ByteArray, byteCount: Int): Any =
    try {
        // Returns the written count on success and Unit on any exception.
        device.writeBlocks(sectorOffset, payload, 0, byteCount)
    } catch (ex: Throwable) {
        Unit
    }

suspend fun readPartitionEntries(input: BlockDevice, sectorIndex: Long, expectedCrc: Int): List<GptPartition>? {
  val buf = ByteArray(128 * 128)
  // This is a byte offset: sector 2 with 512-byte blocks gives 1024.
  val pos = sectorIndex * input.getBlockSize()
  // Returns null, not an exception, when the array would extend past the device end.
  if (pos < 0 || pos + buf.size > input.getSize())
    return null

  val size = input.readBlocks(pos, buf, 0, buf.size)
  if (size != buf.size) {
    throw IOException("Can not read from device")
  }
  val crc = java.util.zip.CRC32()
  crc.update(buf)
  // A checksum mismatch also yields null.
  if (crc.getValue().toInt() != expectedCrc)
    return null

  val empty = mutableListOf<GptPartition>()
  val bs = ByteBuffer.wrap(buf)
  bs.order(ByteOrder.LITTLE_ENDIAN)
  for (i in 0 until 128) {
    val typeRaw = ByteArray(16)
    bs.get(typeRaw)
    val typeUuid = readUuid(typeRaw)
    // Entries with an unmatched GUID are kept as UNKNOWN.
    val type = GptPartitionType.entries.find { typeUuid == it.guid } ?: GptPartitionType.UNKNOWN
    if (type === GptPartitionType.UNUSED_ENTRY) {
      // skip the rest of this 128-byte entry
      bs.position(bs.position() + 112)
      continue
    }

    val id = ByteArray(16)
    bs.get(id)
    val idfin = readUuid(id)

    // Offsets 32, 40 and 48 of the entry hold these 64-bit values.
    val firstLba = bs.long
    val lastLba = bs.long
    val flags = bs.long

    val byteArray = ByteArray(72)
    bs.get(byteArray)
    // Up to 36 UTF-16 characters, with trailing NUL padding removed.
    val name = String(byteArray, charset = Charsets.UTF_16LE).trimEnd('\u0000')
    val entry = GptPartition(type, idfin, firstLba, lastLba, flags, name, typeUuid)
    empty.add(entry)
  }
  return empty
}

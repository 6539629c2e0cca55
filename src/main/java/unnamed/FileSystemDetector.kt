package unnamed

import com.torbera.blockdevice.BlockDevice

/** Recognises an ext volume by its superblock (the fallback of FileSystemAccess.openDevice). */
object FileSystemDetector {

    // Reads the superblock at offset 1024 and accepts it only with the ext magic 0xEF53
    suspend fun readDeviceHeader(device: BlockDevice): ByteArray? {
        val header = ByteArray(136)
        val read = try {
            device.readBlocks(1024L, header, 0, 136, false)
        } catch (_: Throwable) {
            return null
        }

        // A short read is treated like a failed one, so callers only ever get a full 136-byte
        // header.
        if (read != 136) return null

        // The two bytes are read little-endian, so bytes 0x53, 0xEF give 0xEF53 (61267).
        val magic = (header[56].toInt() and 0xFF) or ((header[57].toInt() and 0xFF) shl 8)
        if (magic != 61267) return null

        return header
    }

    suspend fun parseDetectedType(device: BlockDevice): FileSystemType? {
        val header = readDeviceHeader(device) ?: return null
        val compat = readIntLE(92, header)
        val incompat = readIntLE(96, header)
        val roCompat = readIntLE(100, header)
        // Any header with incompat bit 8 set yields null, before the type checks below run.
        if (incompat and 8 != 0) return null
        // Any ro-compat bit above the low three, or any incompat bit outside mask 22, classifies
        // the device as EXT4.
        if (roCompat and 7.inv() != 0 || incompat and 22.inv() != 0) return FileSystemType.EXT4
        // Without those bits, compat bit 4 distinguishes EXT3 from EXT2.
        return FileSystemType.EXT2.takeUnless { compat and 4 != 0 } ?: FileSystemType.EXT3
    }

    suspend fun getBlockSize(device: BlockDevice): Int {
        val header = readDeviceHeader(device) ?: return 0
        val logSize = readIntLE(24, header)
        // For example, a stored value of 2 gives 1024 shl 2 = 4096; values outside 0..6, or an
        // unreadable header, give 0.
        return if (logSize in 0..6) 1024 shl logSize else 0
    }

    /**
     * Reads four bytes little-endian, so 01 00 00 00 gives 1; offset + 3 must be inside the
     * array.
     */
    fun readIntLE(offset: Int, bytes: ByteArray): Int {
        val a = bytes[offset].toInt() and 0xFF
        val b = bytes[offset + 1].toInt() and 0xFF
        val c = bytes[offset + 2].toInt() and 0xFF
        val d = bytes[offset + 3].toInt() and 0xFF
        return a or (b shl 8) or (c shl 16) or (d shl 24)
    }
}

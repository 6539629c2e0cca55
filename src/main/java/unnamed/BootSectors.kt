package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.windows.NativeWinBoot
import java.io.IOException

/** Writes MBR boot code and boot signatures to a block device.
 *  [writeExact] detects a short write and fails instead of ignoring it.
 */
internal object BootSectors {

    // --- Boot signature ---

    private val BOOT_SIGNATURE = byteArrayOf(0x55, 0xAA.toByte())

    private val LILO_BYTES = byteArrayOf(
        'L'.code.toByte(), 'I'.code.toByte(),
        'L'.code.toByte(), 'O'.code.toByte()
    )

    /** Writes [bytes] at [offset] and throws if fewer bytes were written. */
    suspend fun writeExact(device: BlockDevice, offset: Long, bytes: ByteArray, what: String) {
        val wrote = device.writeBlocks(offset, bytes)
        // Any result other than the full length counts as a failure.
        val lastError = wrote != bytes.size
        if (lastError) {
            throw IOException(
                "Short write of $what at offset $offset: " +
                        "wrote $wrote of ${bytes.size} bytes"
            )
        }
    }

    /**
     * For blockSize 4096 this writes at 510, 1022, …, 4094, which is 8 signatures. A blockSize
     * below 511 writes none.
     */
    private suspend fun writeBootSignatures(device: BlockDevice) {
        val blockSize = device.getBlockSize()
        // Byte 510 of every 512-byte sector inside the first device block.
        for (offset in 510L..(blockSize - 1L) step 512L) {
            writeExact(device, offset, BOOT_SIGNATURE, "the boot signature")
        }
    }

    /** Writes the MBR payload at offset 0, followed by the boot signatures. */
    suspend fun writeMsysMbr(device: BlockDevice) {
        // The payload goes first so the signatures written after it overwrite bytes 510–511.
        val mbr = NativeWinBoot.mssysPayload(28)
        writeExact(device, 0L, mbr, "the msg_rufus MBR")
        writeBootSignatures(device)
    }

    suspend fun writeZeroMbr(device: BlockDevice) {
        // The same order as writeMsysMbr: payload first, then the signatures.
        val mbr = NativeWinBoot.mssysPayload(33)
        writeExact(device, 0L, mbr, "the zero MBR")
        writeBootSignatures(device)
    }
}

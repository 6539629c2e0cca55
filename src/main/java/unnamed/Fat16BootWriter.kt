/*
 * Writes a FAT16 boot sector to a block device in three writes. The boot record goes at offset 0,
 * then the no-name volume label at 43 and the bootstrap at 62 are written over it. Later writes
 * replace those ranges of the record, so the order cannot change.
 */
package unnamed

import com.torbera.blockdevice.BlockDevice
import com.torbera.filesystems.windows.NativeWinBoot

object Fat16BootWriter {
    val fat16Type = "FAT16   ".toByteArray(Charsets.US_ASCII)

    init {
        "MSWIN4.1".toByteArray(Charsets.US_ASCII)
    }

    suspend fun writeFat16Boot(
        device: BlockDevice,
        bootRecord: ByteArray,
        bootstrap: ByteArray,
    ) {
        BootSectors.writeExact(device, 0L, bootRecord, "the FAT16 boot record")
        BootSectors.writeExact(device, 43L, VolumeLabelConstants.NO_NAME_LABEL, "the FAT16 volume label")
        BootSectors.writeExact(device, 62L, bootstrap, "the FAT16 bootstrap")
    }

    suspend fun writeWinBootRecord(device: ChildBlockDevice) {
        writeFat16Boot(
            device,
            NativeWinBoot.mssysPayload(2),
            NativeWinBoot.mssysPayload(3),
        )
    }
}

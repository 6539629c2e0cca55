package unnamed

import com.torbera.filesystems.windows.NativeWinBoot

/**
 * Writes the pieces of a FAT32 boot record to a device at their fixed byte offsets.
 */
object FatBootRecordWriter {
    val FAT32_LABEL: ByteArray = "FAT32   ".toByteArray(Charsets.US_ASCII)
    val MSWIN_OEM: ByteArray = "MSWIN4.1".toByteArray(Charsets.US_ASCII)

    suspend fun writeBootRecord(
        device: ChildBlockDevice,
        bootRecord: ByteArray,
        bootstrap: ByteArray,
        tail: ByteArray,
    ) {
        // Later writes overwrite the matching bytes of bootRecord, so this call must come first.
        BootSectors.writeExact(device, 0, bootRecord, "the FAT32 boot record")
        BootSectors.writeExact(
            device,
            71,
            VolumeLabelConstants.NO_NAME_LABEL,
            "the FAT32 volume label",
        )
        BootSectors.writeExact(device, 82, bootstrap, "the FAT32 bootstrap")
        BootSectors.writeExact(device, 1008, tail, "the FAT32 boot record tail")
    }

    /** Writes the boot record using the payloads supplied by [NativeWinBoot]. */
    suspend fun writeBootRecordWithMssys(
        device: ChildBlockDevice,
    ) {
        // Payloads 7, 8 and 9 go to the record, bootstrap and tail, in argument order.
        writeBootRecord(
            device,
            NativeWinBoot.mssysPayload(7),
            NativeWinBoot.mssysPayload(8),
            NativeWinBoot.mssysPayload(9),
        )
    }
}

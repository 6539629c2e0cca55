package unnamed

/** The boot-sector type strings that the opener matches (FAT12/16 at 54, FAT32 at 82, exFAT and NTFS at 3). */
object FatSignatures {
    @JvmField val FAT: ByteArray = "FAT     ".toByteArray(Charsets.US_ASCII)
    @JvmField val FAT12: ByteArray = "FAT12   ".toByteArray(Charsets.US_ASCII)
    @JvmField val FAT16: ByteArray = "FAT16   ".toByteArray(Charsets.US_ASCII)
    @JvmField val FAT32: ByteArray = "FAT32   ".toByteArray(Charsets.US_ASCII)
    @JvmField val EXFAT: ByteArray = "EXFAT   ".toByteArray(Charsets.US_ASCII)
    @JvmField val NTFS: ByteArray = "NTFS    ".toByteArray(Charsets.US_ASCII)
}

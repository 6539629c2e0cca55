package unnamed

/** The FAT12/16 type strings at boot-sector offset 54 that the opener matches. */
object FatSignatures {
    @JvmField val FAT: ByteArray = "FAT     ".toByteArray(Charsets.US_ASCII)
    @JvmField val FAT12: ByteArray = "FAT12   ".toByteArray(Charsets.US_ASCII)
}

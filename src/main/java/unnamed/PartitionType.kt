package unnamed

/** The type byte of an MBR partition entry. */
enum class PartitionType(val code: Int) {
    EMPTY(0x00),
    FAT12(0x01),
    FAT16_SMALL(0x04),
    EXTENDED(0x05),
    FAT16(0x06),
    NTFS(0x07),
    WIN95_FAT32(0x0B),
    WIN95_FAT32_LBA(0x0C),
    WIN95_FAT16_LBA(0x0E),
    WIN95_EXTENDED_LBA(0x0F),
    LINUX_SWAP(0x82),
    LINUXNATIVE(0x83),
    LINUX_EXTENDED(0x85),
    LINUX_LVM(0x8E),
    EFI_GPT(0xEE),
    EFI_FAT(0xEF),
    UNKNOWN(-1);

    companion object {
        val all: List<PartitionType> = entries

        /** A code that no entry names reads as UNKNOWN. */
        fun fromCode(code: Int): PartitionType = all.find { it.code == code } ?: UNKNOWN
    }
}

package unnamed

/**
 * The file systems the app formats and opens. Fat.format, DiskImageOps and BoundedLruMap branch on
 * the ordinal, so the order is part of the contract.
 */
enum class FileSystemType {
    FAT, FAT12, FAT16, FAT32, EXFAT, NTFS, EXT, EXT2, EXT3, EXT4, ANY;

    companion object {
        /** Every entry, in declaration order (the format screen's full list). */
        @JvmField
        val ALL: List<FileSystemType> = entries.toList()

        @JvmField
        val ENTRIES: List<FileSystemType> = ALL
    }
}

/** The format screens and the game tools name the same enum FatType. */
typealias FatType = FileSystemType

/** The create-image dialog and the PS2 format job name it FileSystemType2. */
typealias FileSystemType2 = FileSystemType

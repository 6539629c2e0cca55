package unnamed;

/**
 * State of a game entry after its files were checked on the drive: all present, one of them
 * fragmented (FAT32), or missing.
 */
public enum EntryType {
    VALID,
    FRAGMENTED,
    INVALID
}

package unnamed;

/**
 * How a block failed the bad-blocks scan: it could not be read, could not be written, or read back
 * other data than was written. Only the first failure of a block is counted.
 */
public enum BlockErrorKind {
    READ,
    WRITE,
    CORRUPTION
}
